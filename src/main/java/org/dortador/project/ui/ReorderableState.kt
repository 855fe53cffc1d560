package org.dortador.project.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class ReorderableState {
    // Compose state for fast recomposition during drag
    internal var draggingKey by mutableStateOf<Any?>(null)
        private set
    internal var dragOffsetY by mutableStateOf(0f)
        private set
    // index of item being dragged when drag started, and current insertion index
    internal var startIndex by mutableStateOf(0)
        private set
    internal var currentTargetIndex by mutableStateOf(0)
        private set
    // true for a short time after a drag ends
    var recentlyDropped by mutableStateOf(false)
        internal set
    // Track item heights to convert drag offset to an insertion index
    internal val itemHeights = mutableMapOf<Any, Int>()

    internal fun startDrag(key: Any, index: Int) {
        draggingKey = key
        startIndex = index
        currentTargetIndex = index
        dragOffsetY = 0f
    }

    internal fun updateDrag(deltaY: Float, itemCount: Int) {
        dragOffsetY += deltaY
        // Compute insertion index based on drag travel and current item height
        val key = draggingKey ?: return
        // No target is computed until the dragged row has reported a positive height.
        val h = itemHeights[key] ?: return
        if (h <= 0) return
        // Truncates toward zero in units of the dragged row's own height: with h = 50, an offset
        // of 120 gives 2 steps and -30 gives 0.
        val steps = (dragOffsetY / h).toInt()
        // Clamped to the list bounds, so itemCount must be at least 1.
        val target = (startIndex + steps).coerceIn(0, itemCount - 1)
        currentTargetIndex = target
    }

    internal fun endDrag(): Pair<Int, Int>? {
        val from = startIndex
        val to = currentTargetIndex
        draggingKey = null
        dragOffsetY = 0f
        // A drag that ends where it started yields null, so no reorder is reported.
        if (from != to) return from to to
        return null
    }

    /**
     * No move is returned here; startIndex and currentTargetIndex stay as they are until the next
     * startDrag resets them.
     */
    internal fun cancelDrag() {
        draggingKey = null
        dragOffsetY = 0f
    }
}
