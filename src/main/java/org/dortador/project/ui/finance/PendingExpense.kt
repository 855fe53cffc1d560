package org.dortador.project.ui.finance

/** Dépense en attente. */
data class PendingExpense(
    val accountId: String,
    val date: String,
    val amount: Long,
    val description: String?,
    val catId: String?,
    val currency: String,
)
