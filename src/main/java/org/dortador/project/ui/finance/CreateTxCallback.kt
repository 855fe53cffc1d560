/*
 * Creates a transaction on the captured account, dated with TODAY_ISO, and passes type, amount and
 * counterparty straight through.
 */
package org.dortador.project.ui.finance

import com.valriza.db.Finance_account
import org.dortador.project.db.TODAY_ISO

class CreateTxCallback(
    @JvmField val captured: FinanceModel,
    @JvmField val finance_account: Finance_account,
) : (String, Long, String, String?) -> Unit {
    override operator fun invoke(type: String, amount: Long, description: String, counterparty: String?) {
        // A blank description becomes null, and the final createTx argument is always null here.
        captured.createTx(finance_account.id, TODAY_ISO, type, amount, description.takeIf { it.isNotBlank() }, counterparty, null)
    }
}
