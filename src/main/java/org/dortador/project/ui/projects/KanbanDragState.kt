/*
 * Holds Compose snapshot state for a Kanban drag: the dragged task id, the global pointer offset,
 * and per-id rectangles and statuses for columns and tasks. The hover column and insert index are
 * derived state, which Compose recomputes only when the state they read changes.
 */
package org.dortador.project.ui.projects

import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect

/**
 * Drag state shared across the Kanban board columns.
 */
class KanbanDragState {
    var draggingTaskId by mutableStateOf<String?>(null)

    var dragOffsetGlobal by mutableStateOf(Offset.Zero)

    val columnRects = mutableStateMapOf<String, Rect>()

    val taskRects = mutableStateMapOf<String, Rect>()

    val taskStatusOf = mutableStateMapOf<String, String>()

    val hoverColumnId: String? by derivedStateOf { KanbanDragLookup(this, 0)() as String? }

    /**
     * The lookup result is cast to a non-null Int, unlike hoverColumnId, which accepts null.
     */
    val hoverInsertIndex: Int by derivedStateOf { KanbanDragLookup(this, 1)() as Int }
}
