/*
 * Renders one task of a lazy list as a compact card, like the list variant, except that the
 * alternate click handler may be null.
 */
package org.dortador.project.ui.projects

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.valriza.db.Task

@Composable
internal fun LazyItemScope.ProjectsCompactSwimlaneItem(
    index: Int,
    list: List<Any>,
    width: Long,
    onTaskIdClick: (String) -> Unit,
    onTaskClick: (Task) -> Unit,
    onTaskAltClick: ((Task) -> Unit)?
) {
    // A non-Task element makes this cast throw.
    val task = list[index] as Task
    val onPrimaryClick = remember(onTaskIdClick, task) { SwimlaneTaskIdCallback(onTaskIdClick, task) }
    val onCardClick = remember(onTaskClick, task) { SwimlaneTaskCallback(onTaskClick, task) }
    // With no alternate handler nothing is remembered and the card receives null for onAltClick.
    val onCardAltClick = onTaskAltClick?.let { remember(it, task) { SwimlaneOptionalTaskCallback(it, task) } }

    ProjectsCompactTaskCard(
        task = task,
        taskCardWidth = width,
        onPrimaryClick = onPrimaryClick,
        onClick = onCardClick,
        onAltClick = onCardAltClick
    )
}
