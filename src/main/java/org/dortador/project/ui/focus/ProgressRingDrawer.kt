/*
 * Draws a circular ring into the DrawScope it receives: first a full track, then, if hasProgress
 * is set and the fraction is positive, an arc from the top whose sweep is that fraction of a turn
 * and whose alpha comes from sweepState. Both arcs share one square centred in the canvas.
 */
package org.dortador.project.ui.focus

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp

/** Draws the full ring track and, when enabled, the progress arc on top of it. */
class ProgressRingDrawer(
    val strokeWidth: Dp,
    val color: Color,
    val hasProgress: Boolean,
    val progressFraction: Float,
    val progressColor: Color,
    val sweepState: State<Float>
) : (Any?) -> Unit {
    override operator fun invoke(p0: Any?) {
        p0 as DrawScope
        val stroke = with(p0) { strokeWidth.toPx() }
        // Subtracting the stroke keeps it inside the canvas, because a stroke extends half its
        // width on each side of the path; for example, a 100×80 px canvas with a 10 px stroke
        // gives radius 35 and diameter 70.
        val radius = (p0.size.minDimension - stroke) / 2f
        val diameter = radius * 2f
        // Centres the square: for that 100×80 canvas, topLeft is (15, 5).
        val topLeft = Offset((p0.size.width - diameter) / 2f, (p0.size.height - diameter) / 2f)
        val arcSize = Size(diameter, diameter)
        val strokeCap = Stroke(width = stroke, cap = StrokeCap.Round)
        // A start angle of -90 degrees puts the start at the top, and the 360-degree sweep draws
        // the whole track.
        p0.drawArc(
            color = this.color,
            startAngle = -90f, sweepAngle = 360f, useCenter = false,
            topLeft = topLeft, size = arcSize, style = strokeCap
        )
        if (this.hasProgress) {
            val sweep = progressFraction
            if (sweep > 0f) {
                p0.drawArc(
                    color = progressColor,
                    startAngle = -90f, sweepAngle = 360f * sweep, useCenter = false,
                    topLeft = topLeft, size = arcSize,
                    alpha = sweepState.value,
                    style = Stroke(width = stroke, cap = StrokeCap.Round)
                )
            }
        }
    }
}
