/*
 * Draws either the mind map or a border, as chosen by mode, from six untyped fields whose meaning
 * depends on that mode. In mode 0 the fields are cast to the camera, an animated progress, a
 * highlight map, the painter, its marks and the layout state. The canvas is then translated and
 * scaled by the camera, and the painter draws the layout limited to the visible region. The canvas
 * is restored in a finally block even if drawing throws. Other modes cast the fields to border
 * types and return the result of passing them on.
 */
package org.dortador.project.ui.mindmap

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.border.BorderLogic
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope

import kotlin.jvm.internal.d0
import kotlin.jvm.internal.g0

/**
 * Draw callback. Mode 0 draws the mind map behind the content with the camera transform,
 * any other mode delegates to the border drawing.
 */
class MindMapDrawBehind(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val fifth: Any?,
    @JvmField val sixth: Any?,
    @JvmField val mode: Int,
) : (Any?) -> Any? {
    override operator fun invoke(drawScope: Any?): Any? {
        when (mode) {
            0 -> {
                // Each cast throws ClassCastException if the instance was built with arguments
                // meant for another mode.
                val camera = first as MindMapCamera
                val alpha = second as Animatable<*, *>
                val highlightMap = third as MutableState<*>
                val painter = fourth as MindMapPainter
                val marks = fifth as MindMapPainter.Marks
                val layoutState = sixth as State<*>
                val scope = drawScope as DrawScope

                val scale = camera.scale
                val offset = camera.offset
                val progress = (alpha.value as Number).toFloat()
                @Suppress("UNCHECKED_CAST")
                val map = highlightMap.value as Map<String, Float>

                val drawContext = scope.drawContext
                val previousSize = drawContext.size
                drawContext.canvas.save()
                try {
                    val transform = drawContext.transform
                    // Translating before scaling about the origin places a map point p on screen
                    // at offset plus p times scale.
                    transform.translate(offset.x, offset.y)
                    transform.scale(scale, scale, Offset.Zero)

                    // The visible rectangle inverts that mapping at the screen corners. For
                    // example, with offset (100, 50), scale 2 and size 800 by 600, it spans left
                    // -50, top -25, right 350 and bottom 275. Both transition lambdas share the
                    // same progress and highlight map and differ only by mode.
                    painter.drawMindMap(
                        scope,
                        layoutState.value as MindMapLayoutResult,
                        Rect(
                            left = -offset.x / scale,
                            top = -offset.y / scale,
                            right = (scope.size.width - offset.x) / scale,
                            bottom = (scope.size.height - offset.y) / scale
                        ),
                        scale,
                        marks,
                        MindMapTransitionLambda(progress, map, 0),
                        MindMapTransitionLambda(progress, map, 1),
                    )
                } finally {
                    // Restores the canvas and the previous draw size.
                    androidx.compose.animation.a_2.v(drawContext, previousSize)
                }
                return Unit
            }

            else -> return BorderLogic.a(
                first as BorderLogic,
                second as RoundRect,
                third as d0,
                fourth as g0,
                fifth as Path,
                sixth as Brush,
                drawScope as DrawScope
            )
        }
    }
}
