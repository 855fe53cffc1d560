/*
 * Creates a new check with the given label for the item and places it last, one past the highest
 * order_index in the state's current list.
 */
package org.dortador.project.ui.focus

import androidx.compose.runtime.State
import com.valriza.db.Pomodoro_check
import com.valriza.db.Pomodoro_item
import org.dortador.project.db.TeddRepositories

internal class CompactAppendCheck(
    private val repositories: TeddRepositories,
    private val item: Pomodoro_item,
    private val label: String,
    private val state: State<List<Pomodoro_check>>
) {
    suspend operator fun invoke() {
        // An empty list gives order 0, and indices 0, 2 and 5 give 6.
        val nextOrder = (state.value.maxOfOrNull { it.order_index } ?: -1L) + 1L
        repositories.pomodoroChecks.create(
            itemId = item.id,
            label = label,
            orderIndex = nextOrder
        )
    }
}
