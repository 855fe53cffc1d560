/*
 * The amount is fixed when the action is built; kind, account and destination are read from their
 * states on each call.
 */
package org.dortador.project.ui.finance

import androidx.compose.runtime.MutableState

// Soumission : capture l'état des champs à l'instant du tap.
class TransferSubmitAction(
    private val onSubmit: (String, Long?, String, String?) -> Unit,
    private val amount: Long,
    private val onDone: () -> Unit,
    private val kindState: MutableState<String>,
    private val accountState: MutableState<String>,
    private val destinationState: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        onSubmit(
            kindState.value,
            amount,
            accountState.value,
            if (kindState.value == "transfer") null else destinationState.value,
        )
        // Runs only after onSubmit returns; if onSubmit throws, onDone is skipped.
        onDone()
    }
}
