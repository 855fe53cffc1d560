/*
 * Saves a transaction form through FinanceModel. Context 0 creates a transaction on the captured
 * account and hides the add form. Any other context updates the captured transaction and clears
 * editingTx.
 */
package org.dortador.project.ui.finance

import com.valriza.db.Finance_account
import com.valriza.db.Finance_transaction

class TxSaveCallback(
    @JvmField val model: FinanceModel,
    @JvmField val value: Any?,
    @JvmField val context: Int,
) : (String, String, Long, String?, String?, String?, String?) -> Unit {
    override operator fun invoke(
        date: String,
        type: String,
        amount: Long,
        description: String?,
        counterparty: String?,
        note: String?,
        ignored: String?,
    ) {
        // Value must be a Finance_account for context 0 and a Finance_transaction otherwise. The
        // last parameter is passed to neither model call.
        when (context) {
            0 -> {
                model.createTx((value as Finance_account).id, date, type, amount, description, counterparty, note)
                model.showAdd = false
            }

            else -> {
                model.updateTx(value as Finance_transaction, date, type, amount, description, counterparty, note)
                model.editingTx = null
            }
        }
    }
}
