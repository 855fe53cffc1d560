/*
 * Saves an account form draft. A new account is created with the current account count as its
 * order index, so it goes last, and it becomes the selected account. An existing account is
 * updated in place and keeps its order index.
 */
package org.dortador.project.ui.finance

import com.valriza.db.Finance_account
import org.dortador.project.db.TeddRepositories

internal suspend fun saveAccountDraft(
    existing: Finance_account?,
    repos: TeddRepositories,
    draft: AccountDraft,
    model: FinanceModel,
) {
    if (existing == null) {
        model.selectedAccountId = repos.financeAccounts.create(
            draft.name, draft.type, draft.currency, draft.balance, draft.icon, draft.color,
            draft.bank, draft.last4, draft.lowThreshold, draft.highThreshold, model.accounts.size.toLong(),
        )
    } else {
        repos.financeAccounts.update(
            existing.id, draft.name, draft.type, draft.currency, draft.icon,
            draft.color, draft.bank, draft.last4, draft.lowThreshold, draft.highThreshold,
            existing.order_index,
        )
        // The balance is not part of update, so it is written separately, and only when the
        // draft's value differs from the stored one.
        if (draft.balance != existing.balance) repos.financeAccounts.setBalance(existing.id, draft.balance)
    }
}
