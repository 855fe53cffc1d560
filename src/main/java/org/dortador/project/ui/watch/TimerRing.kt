/*
 * Implements a DrawScope callback that paints the ring inset by half its stroke. The colours, the
 * progress value and the model are fixed when the object is constructed.
 */
package org.dortador.project.ui.watch

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import org.dortador.project.ui.focus.FocusModel

/** Anneau de minuterie : piste complète, puis arc de progression quand la minuterie est active. */
class TimerRing(
    private val trackColor: Color,
    private val model: FocusModel,
    private val progressColor: Color,
    private val progress: Float,
) : Function1<DrawScope, Unit> {
    override fun invoke(drawScope: DrawScope) {
        with(drawScope) {
            val strokeWidth = 6.dp.toPx()
            // Shrinking the arc by one stroke width and offsetting it by half a stroke keeps the
            // stroke's outer edge on the canvas bounds. For example, with a 12 px stroke, a 100 px
            // canvas gives an 88 px arc at offset 6.
            val arcSize = Size(size.width - strokeWidth, size.height - strokeWidth)
            val arcOffset = Offset(strokeWidth / 2, strokeWidth / 2)
            drawArc(
                color = trackColor,
                startAngle = -90f,
                sweepAngle = 360f,
                useCenter = false,
                topLeft = arcOffset,
                size = arcSize,
                style = Stroke(width = strokeWidth),
            )
            if (model.timerActive) {
                // Starting at -90 degrees puts the arc's start at the top. A progress of 0.25
                // sweeps 90 degrees, ending at the right side.
                drawArc(
                    color = progressColor,
                    startAngle = -90f,
                    sweepAngle = 360f * progress,
                    useCenter = false,
                    topLeft = arcOffset,
                    size = arcSize,
                    style = Stroke(width = strokeWidth, cap = StrokeCap.Round),
                )
            }
        }
    }
}
