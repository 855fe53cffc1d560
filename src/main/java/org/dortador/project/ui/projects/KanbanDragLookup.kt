/*
 * Answers drag-and-drop queries from a KanbanDragState: code 0 finds the column under the dragged
 * point, and any other code finds the insertion index inside the hovered column.
 */
package org.dortador.project.ui.projects

class KanbanDragLookup(val dragState: KanbanDragState, val arity: Int) :
    () -> Any? {
    override fun invoke(): Any? {
        return when (arity) {
            0 -> dragState.draggingTaskId
                    ?.let { dragState.columnRects.entries.firstOrNull { rect -> rect.value.contains(dragState.dragOffsetGlobal) }?.key }
            else -> dragState.hoverColumnId?.let { columnId ->
                val own = dragState.draggingTaskId
                // Counts the column's other cards whose vertical midpoint lies above the cursor.
                // Midpoints of 50 and 170 with a cursor y of 130 give index 1, and no hovered
                // column gives -1.
                val cursor = dragState.dragOffsetGlobal
                dragState.taskRects.entries
                    .filter { dragState.taskStatusOf[it.key] == columnId && it.key != own }
                    .sortedBy { it.value.top }
                    .count { cursor.y > (it.value.top + it.value.bottom) / 2f }
            } ?: -1
        }
    }
}
