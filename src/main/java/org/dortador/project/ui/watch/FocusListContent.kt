/*
 * Builds a lazy list in a fixed order: a timer row, a header row, an empty-state hint only when
 * there are no tasks, then one row per task. Instances are passed where a LazyListScope lambda is
 * expected.
 */
package org.dortador.project.ui.watch

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.ui.unit.Dp
import kotlinx.coroutines.CoroutineScope
import org.dortador.project.ui.focus.FocusModel

/** 计时器 → 列表头 → (空列表提示) → 列表项。 */
class FocusListContent(
    val items: List<WatchTask>,
    val focusModel: FocusModel,
    val itemSpacing: Dp,
    val contentPadding: Dp,
    val scope: CoroutineScope,
    val listState: LazyListState,
) : (LazyListScope) -> Unit {
    override fun invoke(listScope: LazyListScope) {
        // The item lambdas capture these locals rather than the instance itself.
        val model = focusModel
        val spacing = itemSpacing
        val padding = contentPadding
        val tasks = items
        // Compose needs keys to be unique across the whole list, so two tasks with the same id, or
        // a task id equal to timer, head or empty, would fail.
        listScope.item(key = "timer") { focusTimerItem(model, spacing, padding, tasks) }
        listScope.item(key = "head") { taskListHeader(tasks, model) }
        if (tasks.isEmpty()) {
            listScope.item(key = "empty") { emptyTasksHint(spacing) }
        }
        listScope.items(tasks, key = { it.id }) { task ->
            taskRowEntry(model, task, spacing, scope, listState)
        }
    }
}
