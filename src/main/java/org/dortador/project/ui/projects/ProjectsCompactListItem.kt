/*
 * Renders the task at one index of a lazy list as a compact card, binding each of the three
 * handlers to that task in its own callback.
 */
package org.dortador.project.ui.projects

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.valriza.db.Task

@Composable
internal fun LazyItemScope.ProjectsCompactListItem(
    index: Int,
    list: List<Any>,
    width: Long,
    onTaskIdClick: (String) -> Unit,
    onTaskClick: (Task) -> Unit,
    onTaskAltClick: (Task) -> Unit
) {
    // The element must be a Task, or the cast throws ClassCastException.
    val task = list[index] as Task
    // Keyed remember reuses each callback until its handler or task changes.
    val onPrimaryClick = remember(onTaskIdClick, task) { ListTaskIdCallback(onTaskIdClick, task) }
    val onCardClick = remember(onTaskClick, task) { ListTaskCallback(onTaskClick, task) }
    val onCardAltClick = remember(onTaskAltClick, task) { ListAltTaskCallback(onTaskAltClick, task) }

    ProjectsCompactTaskCard(
        task = task,
        taskCardWidth = width,
        onPrimaryClick = onPrimaryClick,
        onClick = onCardClick,
        onAltClick = onCardAltClick
    )
}
