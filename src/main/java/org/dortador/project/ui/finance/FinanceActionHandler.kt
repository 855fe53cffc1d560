/*
 * Turns one untyped callback value into a single FinanceModel change, chosen by the integer kind
 * fixed at construction, so one class can serve many (Any?) -> Unit callbacks. Each branch casts
 * the value to the type its property or method expects, so a caller must pair each kind with a
 * matching value or the cast throws. Any kind not listed falls through to the else branch, which
 * sets the tab.
 */
package org.dortador.project.ui.finance

import com.valriza.db.Asset
import com.valriza.db.Expense_list
import com.valriza.db.Expense_list_item
import com.valriza.db.Finance_transaction

private class FinanceActionHandler(
    private val model: FinanceModel,
    private val kind: Int, // 0: editingTx, 1: selectedAccountId
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> model.editingTx = value as Finance_transaction
            1 -> model.selectedAccountId = value as String
            3 -> model.txFilter = value as TxFilter
            11 -> model.txPeriod = value as TxPeriod
            // Only kind 12 casts to a nullable type, so null passes here to clear the category;
            // every other branch throws on null.
            12 -> model.txCategoryId = value as String?
            13 -> model.setSearch(value as String)
            2 -> model.tab = value as FinanceTab
            4 -> model.toggleExpanded(value as String)
            5 -> model.markingItem = value as Expense_list_item
            6 -> model.untickItem(value as String)
            7 -> model.editingList = value as Expense_list
            8 -> model.deleteItem(value as String)
            9 -> model.cloneList(value as Expense_list)
            10 -> model.sendItemToPomodoro(value as Expense_list_item)
            15 -> model.toggleDefaultAccount(value as String)
            14 -> model.editingTx = value as Finance_transaction
            16 -> model.editingAsset = value as Asset
            17 -> model.valuingAsset = value as Asset
            18 -> model.deleteAsset(value as Asset)
            19 -> model.selectedAccountId = value as String
            20 -> model.toggleDefaultAccount(value as String)
            else -> model.tab = value as FinanceTab
        }
    }
}
