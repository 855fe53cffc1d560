/*
 * Handles three layout callbacks chosen by `arity`, and casts its two captured objects according
 * to the code. It scrolls a pager to a chosen page, forwards a drop on a status column, or records
 * a column's bounds in the shared KanbanDragState that drag hit-testing reads.
 */
package org.dortador.project.ui.projects

import androidx.compose.foundation.pager.PagerState
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInRoot
import com.valriza.db.ProjectStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ProjectsLayoutLambda(
    val arity: Int,
    val target: Any?,
    val item: Any?
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (arity) {
            0 -> {
                val scope = target as CoroutineScope
                val pager = item as PagerState
                val page = value as Int
                // animateScrollToPage suspends, so it runs in a new coroutine and this callback
                // returns before the scroll finishes.
                scope.launch { pager.animateScrollToPage(page) }
            }
            1 -> {
                val onDrop = target as (ProjectStatus) -> Unit
                val status = item as ProjectStatus
                onDrop(status)
            }
            /** Capture this column's laid-out bounds (root coordinates) so a drag can hit-test the drop target. */
            else -> {
                val dragState = target as KanbanDragState
                val projectStatus = item as ProjectStatus
                val layout = value as LayoutCoordinates
                val pos = layout.positionInRoot()
                val size = layout.size
                // The rect is keyed by status id, so each layout pass overwrites the column's
                // previous rect. A column at (10, 20) sized 100 by 50 yields Rect(10, 20, 110,
                // 70).
                dragState.columnRects[projectStatus.id] = Rect(
                    pos.x,
                    pos.y,
                    pos.x + size.width,
                    pos.y + size.height
                )
            }
        }
    }
}
