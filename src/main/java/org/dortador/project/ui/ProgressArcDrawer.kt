/*
 * Renders a ring gauge into a DrawScope. Both arcs share one square bounds derived from the
 * smaller side of the canvas and the stroke width, and both start at the top (-90 degrees) with
 * round caps.
 */
package org.dortador.project.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp

// Draws a full circular track, then an arc covering `percent` of it.
internal class ProgressArcDrawer(
    private val stroke: Dp,
    private val trackColor: Color,
    private val percent: Int,
    private val brush: SolidColor
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? { val scope = p1 as DrawScope
            val cellSize = scope.size.minDimension
            val strokePx = with(scope) { stroke.toPx() }
            // Half the stroke width is inset on each side so the stroke stays inside the cell: a
            // 100px cell with an 8px stroke gives topLeft (4, 4) and a diameter of 92.
            val inset = strokePx / 2
            val topLeft = Offset(inset, inset)
            val diameter = cellSize - strokePx
            val arcSize = Size(diameter, diameter)
            scope.drawArc(
                color = trackColor,
                startAngle = -90f,
                sweepAngle = 360f,
                useCenter = false,
                topLeft = topLeft,
                size = arcSize,
                style = Stroke(width = strokePx, cap = StrokeCap.Round)
            )
            // Nothing is drawn over the track when percent is 0 or below. The sweep is computed as
            // a Float, so 33 gives 118.8 degrees.
            if (percent > 0) scope.drawArc(
                brush = brush,
                startAngle = -90f,
                sweepAngle = 360f * percent / 100,
                useCenter = false,
                topLeft = topLeft,
                size = arcSize,
                style = Stroke(width = strokePx, cap = StrokeCap.Round)
            )
            return Unit
     }
}
