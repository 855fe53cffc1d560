/*
 * Packs four drawing or positioning callbacks into one function object, with [mode] picking the
 * branch and [target] cast to the type that branch needs. Modes 0 to 2 read p1 as a DrawScope and
 * return Unit. Every other mode takes the last branch, which reads p1 as a Density and returns an
 * IntOffset. A target or argument of the wrong type throws ClassCastException at its cast.
 */
package app.markdown2

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.LayoutDirection
import org.dortador.project.ui.icons
import org.dortador.project.ui.mindmap.LayoutRect
import kotlin.math.roundToInt

/** Drawing and offset lambdas; [color] holds a packed Color in modes 0-2 and a packed Offset in mode 3. */

private class CanvasAction(
    private val size: Float,
    private val target: Any?,
    private val color: Long,
    private val mode: Int,
) : (Any?) -> Any? {

    /** Fills the background with [color], then draws the content shifted by [size] pixels. */
    constructor(color: Long, size: Float, target: ContentDrawScope) : this(size = size, target = target, color = color, mode = 2)

    /** Computes an offset from the rect's position scaled by [size] plus the packed offset in [color]. */
    constructor(target: LayoutRect, size: Float, color: Long) : this(size = size, target = target, color = color, mode = 3)

    override fun invoke(p1: Any?): Any? {
        return when (mode) {
            0 -> {
                val absolute = target as PaddingValues.Absolute
                val drawScope = p1 as DrawScope
                // In this branch [size] is a dp value, converted to pixels with the scope's
                // density.
                val strokeWidthPx = with(drawScope) { Dp(this@CanvasAction.size).toPx() }
                val direction = LayoutDirection.Ltr
                val startX = with(drawScope) { absolute.calculateStartPadding(direction).toPx() }
                val topY = with(drawScope) { absolute.calculateTopPadding().toPx() }
                // endX repeats the start padding, so the line is vertical at the left inset. It
                // runs from the top padding down to the height less the bottom padding.
                val endX = with(drawScope) { absolute.calculateStartPadding(direction).toPx() }
                val bottomPaddingPx = with(drawScope) { absolute.calculateBottomPadding().toPx() }
                drawScope.drawLine(
                    color = Color(color.toULong()),
                    start = Offset(startX, topY),
                    end = Offset(endX, drawScope.size.height - bottomPaddingPx),
                    strokeWidth = strokeWidthPx,
                )
                Unit
            }
            1 -> {
                val androidPath = target as Path
                val pathColor = color
                val drawScope = p1 as DrawScope
                val iconSet: Any? = icons
                val minSide = drawScope.size.minDimension
                // The path is laid out on a 24x24 grid
                val sx = minSide / 24.0f
                val strokeWidthPx = with(drawScope) { Dp(this@CanvasAction.size).toPx() }
                val drawContext = drawScope.drawContext
                val size = drawContext.size
                // Saving first lets the finally block undo the scale even if drawing throws;
                // without the restore, the scale would carry into later drawing on this canvas.
                drawContext.canvas.save()
                try {
                    drawContext.transform.scale(sx, sx, Offset.Zero)
                    // Dividing the stroke by sx cancels the canvas scale. On a 48px area sx is 2,
                    // so a 2px stroke is drawn as width 1 in grid units and still shows as 2px.
                    drawScope.drawPath(
                        path = androidPath,
                        color = Color(pathColor.toULong()),
                        style = Stroke(
                            width = strokeWidthPx / sx,
                            cap = StrokeCap.Round,
                            join = StrokeJoin.Round,
                        ),
                    )
                } finally {
                    drawContext.canvas.restore()
                    // The size read before the scale is written back after the canvas is restored.
                    drawContext.size = size
                }
                Unit
            }
            2 -> {
                val contentDrawScope = target as ContentDrawScope
                val drawScope = p1 as DrawScope
                // The fill covers the whole draw area before the content is drawn, so it acts as a
                // background.
                drawScope.drawRect(color = Color(color.toULong()))
                val translatePx = size
                // Here [size] is a pixel count, not dp: size 4 draws the content 4px right and 4px
                // down.
                drawScope.drawContext.transform.translate(translatePx, translatePx)
                try {
                    contentDrawScope.drawContent()
                } finally {
                    // Translating back in finally restores the transform for later drawing, even
                    // if drawContent throws.
                    drawScope.drawContext.transform.translate(-translatePx, -translatePx)
                }
                Unit
            }
            else -> {
                val layoutRect = target as LayoutRect
                // The cast only checks that the argument is a Density; its value is not used.
                p1 as Density
                val scaledLeft = layoutRect.left * size
                val offset = color
                // The high 32 bits of [color] hold the x float and the low 32 bits hold the y
                // float. Example: left 10, size 1.5 and packed x 2.4 give 15 + 2.4 = 17.4, which
                // rounds to 17.
                val x = (Float.fromBits((offset shr 32).toInt()) + scaledLeft).roundToInt()
                val scaledTop = layoutRect.top * size
                val y = (Float.fromBits((offset and 0xFFFFFFFFL).toInt()) + scaledTop).roundToInt()
                IntOffset(x, y)
            }
        }
    }
}
