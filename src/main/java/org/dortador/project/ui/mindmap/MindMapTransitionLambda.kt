package org.dortador.project.ui.mindmap

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.lerp

/** Rect of a node during a layout transition, moving from its previous rect to its new one. */
class MindMapTransitionRect(private val progress: Float, private val previousRects: Map<String, Rect>) : (PlacedNode) -> Rect {
    override fun invoke(node: PlacedNode): Rect {
        val target = node.rect.toCompose()
        // At full progress, or with no earlier rect, the node snaps to its target.
        if (progress >= 1f) return target
        val previous = previousRects[node.id] ?: return target
        // Linear interpolation: a width of 100 to 200 at progress 0.25 gives 125.
        val width = previous.width + (target.width - previous.width) * progress
        val height = previous.height + (target.height - previous.height) * progress
        return Rect(lerp(previous.topLeft, target.topLeft, progress), Size(width, height))
    }
}

/** Alpha of a node during a layout transition: nodes without a previous rect fade in. */
class MindMapTransitionAlpha(private val progress: Float, private val previousRects: Map<String, Rect>) : (PlacedNode) -> Float {
    /**
     * Nodes absent before fade in, so progress 0.4 gives alpha 0.4.
     */
    override fun invoke(node: PlacedNode): Float =
        if (progress >= 1f || previousRects.containsKey(node.id)) 1f else progress
}
