/*
 * Renders one task row in a lazy list. Tapping the row starts the timer for that task's id, then
 * scrolls the list back to its first item.
 */
package org.dortador.project.ui.watch

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.valriza.db.Pomodoro_item
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.dortador.project.ui.focus.FocusModel

/** Ligne de tâche : lance la minuterie puis remonte la liste en haut. */
@Composable
private fun LazyItemScope.FocusPageItem(
    model: FocusModel,
    item: Pomodoro_item,
    padding: Dp,
    coroutineScope: CoroutineScope,
    listState: LazyListState,
) {
    // The lambda is remembered against all four inputs, so the row keeps the same click handler
    // across recompositions until one of them changes.
    val onClick: () -> Unit = remember(model, item, coroutineScope, listState) {
        {
            model.startTimer(item.id)
            // The scroll is launched in the given scope because animateScrollToItem suspends,
            // while the click handler is not a suspend function.
            coroutineScope.launch { listState.animateScrollToItem(0) }
        }
    }
    TaskRow(model, item, Modifier.padding(horizontal = padding * 0.6f), onClick)
}
