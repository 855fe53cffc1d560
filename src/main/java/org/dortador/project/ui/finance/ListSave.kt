/*
 * Saves a list form draft by updating the existing list or creating one ordered after the current
 * lists. The draft's recurrence settings are then applied to the resulting list id.
 */
package org.dortador.project.ui.finance

import com.valriza.db.Expense_list
import org.dortador.project.db.TeddRepositories

internal suspend fun saveListDraft(
    existing: Expense_list?,
    repos: TeddRepositories,
    draft: ListDraft,
    model: FinanceModel,
) {
    val listId = if (existing != null) {
        repos.expenseLists.updateList(
            existing.id, draft.name, draft.description, draft.status, draft.date, existing.order_index,
        )
        existing.id
    } else {
        repos.expenseLists.createList(
            draft.name, draft.description, draft.status, draft.date, model.expenseLists.size.toLong(),
        )
    }
    // Runs for both paths. existing is null when the list was just created.
    applyListRecurrence(repos, listId, draft.recurrence, draft.resetMode, existing)
}
