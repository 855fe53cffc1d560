/*
 * Binds a fixed expense list item to a completion callback and passes it, with the amount, account
 * id, date and description, to FinanceModel.markItemDone.
 */
package org.dortador.project.ui.finance

import com.valriza.db.Expense_list_item

class ItemDoneAction(
    private val model: FinanceModel,
    private val item: Expense_list_item,
) : (
        Long,
        String,
        String,
        String,
        String?,
    ) -> Unit {
    override fun invoke(
        amount: Long,
        accId: String,
        date: String,
        desc: String,
        costBasis: String?,
    ) = model.markItemDone(
        item,
        amount,
        accId,
        date,
        desc,
    )
}
