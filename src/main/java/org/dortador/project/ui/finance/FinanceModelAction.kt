/*
 * Gives FinanceModel a parameterless action chosen by the integer kind, for any () -> Unit
 * callback. Kinds 0-7 and 15 open a form, dialog or manager. Kinds 8-14 and 16 close one by
 * clearing its flag or target. Kinds 17-19 resolve the pending expense, and any other kind clears
 * markingItem.
 */
package org.dortador.project.ui.finance

private class FinanceModelAction(
    private val model: FinanceModel,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> model.creatingAccount = true
            1 -> model.creatingList = true
            2 -> model.creatingAccount = true
            3 -> model.categoryManagerOpen = true
            4 -> model.creatingAsset = true
            5 -> model.showAdd = true
            6 -> {
                // The account is copied to a local before the check, so with no account, kind 6
                // leaves the model unchanged.
                val acct = model.account
                if (acct != null) model.editingAccount = acct
            }
            7 -> model.creatingAccount = true
            8 -> {
                // Both the create flag and the edit target are cleared, so the asset form closes
                // whichever way it was opened.
                model.creatingAsset = false
                model.editingAsset = null
            }
            9 -> {
                model.editingList = null
                model.creatingList = false
            }
            10 -> {
                model.editingAccount = null
                model.creatingAccount = false
            }
            11 -> model.showAdd = false
            12 -> model.editingTx = null
            13 -> model.confirmDeleteTx = null
            14 -> model.valuingAsset = null
            15 -> model.showAdd = true
            16 -> model.categoryManagerOpen = false
            17 -> model.confirmPendingAsNeed()
            18 -> model.masterPendingDesire()
            19 -> model.dismissPendingExpense()
            else -> model.markingItem = null
        }
    }
}
