/*
 * Follows one pointer from press to release, separating a tap from a drag by touch slop, and
 * writes the drag position into the shared KanbanDragState.
 */
package org.dortador.project.ui.projects

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.positionChange

import com.valriza.db.Task

/** Drag-gesture body for a Kanban card; runs inside the card's pointerInput scope. */
internal suspend fun AwaitPointerEventScope.kanbanCardDrag(
    onTap: () -> Unit,
    touchSlop: Float,
    state: KanbanDragState,
    task: Task,
    onDragEnd: () -> Unit,
    cardOffset: MutableState<Offset>,
) {
    var dragging = false
    try {
        val down = awaitFirstDown(requireUnconsumed = false)
        val start = down.position
        while (true) {
            val event = awaitPointerEvent()
            val change = event.changes.firstOrNull { it.id == down.id } ?: break
            if (!change.pressed) {
                // A release counts as a tap only when no drag has started and nothing else has
                // consumed the change.
                if (!dragging && !change.isConsumed) onTap()
                break
            }
            if (!dragging && (change.position - start).getDistance() > touchSlop) {
                dragging = true
                state.draggingTaskId = task.id
                // The drag position starts at the card offset plus the press point, so a card at
                // (100,200) pressed at (10,5) starts at (110,205).
                state.dragOffsetGlobal = cardOffset.value + start
            }
            if (dragging) {
                state.dragOffsetGlobal = state.dragOffsetGlobal + change.positionChange()
                change.consume()
            }
        }
    } finally {
        // This runs on release, on a lost pointer or on cancellation, so any started drag always
        // reaches onDragEnd.
        if (dragging) onDragEnd()
    }
}
