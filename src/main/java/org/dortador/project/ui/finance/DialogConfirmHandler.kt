package org.dortador.project.ui.finance

import androidx.compose.runtime.MutableState
import com.valriza.db.Expense_list
import com.valriza.db.Finance_account
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.dortador.project.db.TeddRepositories

// Confirm callback shared by dialogs. Mode 0 handles a typed name, mode 1 saves a list draft and
// closes the list dialog, other modes save an account draft and close the account dialog. The work
// runs on the given coroutine scope.
class DialogConfirmHandler(
    private val scope: CoroutineScope,
    private val owner: Any?,
    private val value: Any?,
    private val dependency: Any?,
    private val mode: Int,
) : (Any?) -> Unit {

    override fun invoke(input: Any?) {
        // The meaning of owner, value and dependency depends on the mode. A mismatched type throws
        // ClassCastException.
        when (mode) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val create = owner as suspend (String) -> Any?
                val optionsState = value as MutableState<*>
                val selectionState = dependency as MutableState<*>
                val name = input as String
                // launch returns at once, so the new option is created and selected after this
                // call has returned.
                scope.launch {
                    createAndSelect(create, name, optionsState, selectionState)
                }
            }
            1 -> {
                val model = owner as FinanceModel
                val list = value as Expense_list?
                val repos = dependency as TeddRepositories
                val draft = input as ListDraft
                scope.launch {
                    saveList(list, repos, draft, model)
                }
                // The dialog flags are cleared right after launching, without waiting for the
                // save, so the dialog closes even if saveList fails.
                model.editingList = null
                model.creatingList = false
            }
            else -> {
                val model = owner as FinanceModel
                val account = value as Finance_account?
                val repos = dependency as TeddRepositories
                val draft = input as AccountDraft
                scope.launch {
                    saveAccount(account, repos, draft, model)
                }
                // As with lists, the account dialog closes before saveAccount finishes.
                model.editingAccount = null
                model.creatingAccount = false
            }
        }
    }
}
