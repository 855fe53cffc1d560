/*
 * Axis-aligned rectangle stored as left, top, width and height. Edges and centre are recomputed on
 * every read.
 */
package org.dortador.project.ui.mindmap

class LayoutRect(val left: Float, val top: Float, val width: Float, val height: Float) {
    val right: Float get() = left + width
    val bottom: Float get() = top + height
    val centerX: Float get() = left + width / 2f
    val centerY: Float get() = top + height / 2f

    /**
     * Edges are inclusive, so rectangles that only touch still count as intersecting, for example
     * when one right edge is 10 and the other left edge is 10.
     */
    fun intersects(other: LayoutRect): Boolean =
        left <= other.right && right >= other.left && top <= other.bottom && bottom >= other.top

    /**
     * Points exactly on the border count as inside.
     */
    fun contains(x: Float, y: Float): Boolean = x >= left && x <= right && y >= top && y <= bottom

    companion object {
        val Empty: LayoutRect = LayoutRect(0f, 0f, 0f, 0f)
    }
}
