/*
 * Handles task card callbacks chosen by `arity`, and casts its three captured objects according to
 * the code. It records a card's laid-out position for dragging, chooses between two strings from a
 * done flag, or creates a task in a project.
 */
package org.dortador.project.ui.projects

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInRoot
import com.valriza.db.Project
import com.valriza.db.Task

class TaskCardLambda(
    val target: Any?,
    val item: Any?,
    val extra: Any?,
    val arity: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (arity) {
            0 -> {
                val task = item as Task
                val dragState = target as KanbanDragState
                val originGlobal = extra as MutableState<Offset>
                val coords = value as LayoutCoordinates
                // The root position is stored as the drag origin and reused for the card's rect. A
                // card at (0, 120) sized 200 by 80 gives Rect(0, 120, 200, 200).
                originGlobal.value = coords.positionInRoot()
                val pos = coords.positionInRoot()
                val size = coords.size
                dragState.taskRects[task.id] = Rect(
                    pos.x, pos.y,
                    pos.x + size.width, pos.y + size.height
                )
                /** Remember which column this card lives in, so a hovered column can be turned into
                 *  an insertion index among its cards. */
                task.status_id?.let { dragState.taskStatusOf[task.id] = it }
            }

            1 -> {
                val class2 = extra as String
                val class1 = item as String
                val done = value as Boolean
                (target as (String) -> Unit)(if (done) class1 else class2)
            }
            /** Add a task with the entered title to the project. */
            else -> (target as ProjectsModel).createTask(
                (item as Project).id,
                extra as String,
                value as String
            )
        }
    }
}
