package org.dortador.project.ui.finance

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

// Canvas drawer with two modes. Mode 0 plots the second values of a list of pairs as a line over a
// zero baseline and marks the last point. Any other mode plots a list of longs as a line with a
// gradient-filled area below it and marks the last point at the right edge.
class ChartCanvasDrawer(
    private val points: List<*>,
    private val lineColor: Color,
    private val accentColor: Color,
    private val mode: Int,
) : (DrawScope) -> Unit {

    /**
     * Each mode casts the untyped points list to its own element type, so the list must match the
     * mode or the cast fails on access.
     */
    override fun invoke(scope: DrawScope) {
        if (mode == 0) {
            // Mode 0: line of pair values, scaled so that zero always lies inside the chart
            @Suppress("UNCHECKED_CAST")
            val ptsLocal = points as List<Pair<*, Number>>
            // An empty list stops here because min() and max() throw on an empty collection.
            if (ptsLocal.isEmpty()) return

            val w = scope.size.width
            val h = scope.size.height
            val values = ptsLocal.map { it.second.toLong().toFloat() }
            var min = values.min()
            // Pulling min down to 0 and max up to 0 keeps the zero baseline inside the chart. For
            // values 5 and 10, min becomes 0, max 10, range 10.
            if (min > 0f) min = 0f
            var max: Float = values.max()
            if (max < 0f) max = 0f
            var range = max - min
            // A range under 1, such as all values being zero, is raised to 1 so the divisions
            // below never divide by zero.
            if (range < 1f) range = 1f

            // A single point divides by 1 instead of 0, so it is drawn at x = 0 with no segments.
            val stepX = w / (ptsLocal.size - 1).coerceAtLeast(1)

            // For min -5, max 15 and h 100, the baseline is at y = 100 - 5 / 20 * 100 = 75.
            scope.drawLine(
                color = lineColor,
                start = Offset(0f, h - (0f - min) / range * h),
                end = Offset(w, h - (0f - min) / range * h),
                strokeWidth = with(scope) { 0.5f.dp.toPx() },
            )

            for (j in 0 until ptsLocal.size - 1) {
                scope.drawLine(
                    color = accentColor,
                    start = Offset(j * stepX, h - (values[j] - min) / range * h),
                    end = Offset((j + 1) * stepX, h - (values[j + 1] - min) / range * h),
                    strokeWidth = with(scope) { 1.6f.dp.toPx() },
                    cap = StrokeCap.Round,
                )
            }

            scope.drawCircle(
                color = accentColor,
                radius = with(scope) { 2f.dp.toPx() },
                center = Offset((ptsLocal.size - 1) * stepX, h - (values.last() - min) / range * h),
            )
            return
        }

        // Other modes: line chart with a filled area below it
        @Suppress("UNCHECKED_CAST")
        val pts = points as List<Long>
        // At least two points are needed because the step below divides by size - 1.
        if (pts.size < 2) return
        val cnWidth = scope.size.width
        val cnHeight = scope.size.height
        val cnMin = pts.min()
        var cnRange = pts.max() - cnMin
        // A flat series gives range 0, which is raised to 1 to avoid dividing by zero.
        if (cnRange < 1L) cnRange = 1L

        val stepXArea = cnWidth / (pts.size - 1)
        val linePathArea = Path()
        linePathArea.moveTo(0f, valueToY(cnMin, cnRange, cnHeight, pts[0]))
        for (i in 1 until pts.size) {
            linePathArea.lineTo(i.toFloat() * stepXArea, valueToY(cnMin, cnRange, cnHeight, pts[i]))
        }

        val fillPath = Path()
        // The fill starts at the bottom-left and follows the line. The last point sits at x =
        // width, so the closing lineTo drops straight down.
        fillPath.moveTo(0f, cnHeight)
        fillPath.lineTo(0f, valueToY(cnMin, cnRange, cnHeight, pts[0]))
        for (i in 1 until pts.size) {
            fillPath.lineTo(i.toFloat() * stepXArea, valueToY(cnMin, cnRange, cnHeight, pts[i]))
        }
        fillPath.lineTo(cnWidth, cnHeight)
        fillPath.close()

        // The fill is drawn before the line so that the line stays on top.
        scope.drawPath(
            path = fillPath,
            brush = Brush.verticalGradient(
                colors = listOf(lineColor.copy(alpha = 0.25f), lineColor.copy(alpha = 0f)),
                startY = 0f,
                endY = cnHeight,
            ),
        )
        scope.drawPath(
            path = linePathArea,
            color = lineColor,
            style = Stroke(width = 2f, cap = StrokeCap.Round),
        )

        val lastYArea = valueToY(cnMin, cnRange, cnHeight, pts.last())
        scope.drawCircle(
            color = lineColor,
            radius = 3f,
            center = Offset(cnWidth, lastYArea),
        )
        // The smaller accent dot is drawn over the larger line-coloured one, so the order matters.
        scope.drawCircle(
            color = accentColor,
            radius = 1.4f,
            center = Offset(cnWidth, lastYArea),
        )
    }
}

/** Maps a value to a y coordinate, keeping a 6px pad at the top and bottom. */
private fun valueToY(min: Long, range: Long, height: Float, value: Long): Float {
    val pad = 6f
    return height - pad - (height - 2 * pad) * ((value - min).toFloat() / range)
}
