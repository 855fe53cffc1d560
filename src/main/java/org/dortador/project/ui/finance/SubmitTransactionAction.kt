package org.dortador.project.ui.finance

import androidx.compose.runtime.MutableState

// Collects the transaction form states and passes them to onSubmit. A blank note becomes null, the
// account only applies to non-transfers, the target account only to transfers and the category only
// to expenses.
class SubmitTransactionAction(
    private val amount: Double,
    private val onSubmit: (String, String, Long, String?, String?, String?, String?) -> Unit,
    private val titleState: MutableState<String>,
    private val typeState: MutableState<String>,
    private val noteState: MutableState<String>,
    private val accountState: MutableState<String?>,
    private val targetAccountState: MutableState<String?>,
    private val categoryState: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        // toLong() drops the fraction, so 12.99 becomes 12. No scaling happens here.
        val amountCents = amount.toLong()
        val title = titleState.value
        val type = typeState.value
        val noteVal = noteState.value
        // A note of only whitespace is passed as null.
        val note = if (noteVal.isBlank()) null else noteVal
        // Any type other than "transfer", including an unknown one, keeps the account.
        val account = if (typeState.value == "transfer") null else accountState.value
        val targetAccount = if (typeState.value == "transfer") targetAccountState.value else null
        val category = if (typeState.value == "expense") categoryState.value else null
        onSubmit.invoke(title, type, amountCents, note, account, targetAccount, category)
    }
}
