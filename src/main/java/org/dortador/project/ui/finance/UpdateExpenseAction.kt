/*
 * Gathers an expense item's edited states into a single onSave call, reading them only when the
 * action runs.
 */
package org.dortador.project.ui.finance

import androidx.compose.runtime.MutableState
import com.valriza.db.Expense_list_item

class UpdateExpenseAction(
    @JvmField val onSave: (Long, String, String, String, String?) -> Unit,
    @JvmField val amount: Double,
    @JvmField val firstState: MutableState<String?>,
    @JvmField val secondState: MutableState<String>,
    @JvmField val nameState: MutableState<String>,
    @JvmField val item: Expense_list_item,
    @JvmField val fourthState: MutableState<String?>,
) : () -> Any? {
    /**
     * Calling toLong truncates the Double toward zero, so 12.9 is saved as 12. The first state
     * must be non-null by then, or the !! throws.
     */
    override operator fun invoke(): Any? {
        // A blank name falls back to the item's current name.
        onSave(
            amount.toLong(),
            firstState.value!!,
            secondState.value,
            nameState.value.ifBlank { item.name },
            fourthState.value,
        )
        return Unit
    }
}
