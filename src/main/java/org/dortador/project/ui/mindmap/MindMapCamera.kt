/*
 * Holds the mind map's zoom, pan offset and viewport size in Compose state, so any composable that
 * reads them recomposes when they change. A world point maps to the screen as world * scale +
 * offset, and toWorld inverts that mapping. fit and ensureVisible compute a centring offset and
 * may animate it, while scale changes take effect at once. pan and zoomAt also set touched.
 */
package org.dortador.project.ui.mindmap

import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.IntSize
import kotlin.math.min

class MindMapCamera {
    private val scaleState = mutableFloatStateOf(1f)
    private val offsetState = mutableStateOf(Offset.Zero)
    private val viewportState = mutableStateOf(IntSize.Zero)
    var touched: Boolean = false

    var scale: Float
        get() = scaleState.floatValue
        set(value) {
            scaleState.floatValue = value
        }
    var offset: Offset
        get() = offsetState.value
        set(value) {
            offsetState.value = value
        }
    var viewport: IntSize
        get() = viewportState.value
        set(value) {
            viewportState.value = value
        }

    suspend fun fit(bounds: Rect, animate: Boolean) {
        if (viewport == IntSize.Zero || bounds.isEmpty) return
        // The 96 px is padding around the content. For example, a 1000x800 viewport with 904x404
        // bounds gives widthScale 1.0 and heightScale 1.6, so the target is 1.0.
        val widthScale = viewport.width / (bounds.width + 96f)
        val heightScale = viewport.height / (bounds.height + 96f)
        // The upper bound of 1 means fitting can shrink the map but never enlarge it past its
        // natural size.
        val target = min(widthScale, heightScale).coerceIn(MIN_SCALE, 1f)
        // Scale is applied at once even when animate is true; only the offset is animated.
        scale = target
        val targetOffset = Offset(
            x = viewport.width / 2f - bounds.center.x * target,
            y = viewport.height / 2f - bounds.center.y * target,
        )
        if (animate) animateOffset(targetOffset) else offset = targetOffset
    }

    fun pan(delta: Offset) {
        offset += delta
        touched = true
    }

    fun zoomAt(pivot: Offset, factor: Float) {
        val next = (scale * factor).coerceIn(MIN_SCALE, MAX_SCALE)
        val ratio = next / scale
        scale = next
        // This keeps the world point under the pivot fixed on screen. ratio comes from the clamped
        // scale, so at a limit it is 1 and the offset does not change.
        offset = pivot + (offset - pivot) * ratio
        touched = true
    }

    fun toWorld(screen: Offset): Offset = (screen - offset) / scale

    suspend fun ensureVisible(local: Rect, animate: Boolean) {
        if (viewport == IntSize.Zero) return
        val screen = Rect(offset + local.topLeft * scale, local.size * scale)
        val visible = screen.left >= 0f && screen.top >= 0f &&
            screen.right <= viewport.width && screen.bottom <= viewport.height
        // The view recentres on local when it is partly off-screen, or whenever animate is true.
        // The offset is animated in both cases.
        if (!visible || animate) {
            val target = Offset(
                x = viewport.width / 2f - local.center.x * scale,
                y = viewport.height / 2f - local.center.y * scale,
            )
            animateOffset(target)
        }
    }

    private suspend fun animateOffset(target: Offset) {
        animate(Offset.VectorConverter, offset, target, animationSpec = tween(250)) { value, _ ->
            offset = value
        }
    }

    companion object {
        const val MIN_SCALE = 0.25f
        const val MAX_SCALE = 3f
    }
}
