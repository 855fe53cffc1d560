/*
 * Draws income and expense for each bucket into a Compose DrawScope, giving every bucket an
 * equal-width slot across the canvas. The chart is shown either as paired bars or as two polylines
 * with a dot at each bucket. Both modes place values through barCenterX and barTopOffset, so bars
 * and points share the same x positions and vertical scale. The class is itself a (DrawScope) ->
 * Unit, so it can be passed wherever a draw lambda is expected.
 */
package org.dortador.project.ui.finance

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

internal class ChartCanvasDrawer2(
    private val buckets: List<DashBucket>,
    private val stacked: Boolean,
    private val incomeColor: Color,
    private val expenseColor: Color,
    private val gridColor: Color,
    private val maxValue: Long,
) : (DrawScope) -> Unit {
    override fun invoke(dscope: DrawScope) {
        val count = buckets.size
        // With no buckets nothing is drawn, not even the grid, and the division by count below
        // never runs with zero.
        if (count == 0) return
        // Each bucket gets an equal slot, e.g. a 300 px wide canvas with 6 buckets gives 50 px
        // slots.
        val barWidth = dscope.size.width / count
        val h = dscope.size.height
        // horizontal grid lines
        listOf(0f, h / 2f, h - 0.5f).forEach { y ->
            dscope.drawLine(gridColor, Offset(0f, y), Offset(dscope.size.width, y), strokeWidth = with(dscope) { 0.5.dp.toPx() })
        }
        if (stacked) {
            // Each bar is 30% of the slot and the gap 6%: with a 50 px slot, income spans cx-16.5
            // to cx-1.5 and expense cx+1.5 to cx+16.5, so the pair is centred in the slot.
            val barW = barWidth * 0.3f
            val gap = barWidth * 0.06f
            buckets.forEachIndexed { i, b ->
                val cx = barCenterX(barWidth, i)
                // Height is h minus the top y, so bars rise from the bottom edge and a zero value
                // gives a zero-height bar.
                dscope.drawRect(incomeColor, topLeft = Offset(cx - barW - gap / 2, barTopOffset(maxValue, h, b.income)), size = Size(barW, h - barTopOffset(maxValue, h, b.income)))
                dscope.drawRect(expenseColor, topLeft = Offset(cx + gap/2, barTopOffset(maxValue, h, b.expense)), size = Size(barW, h - barTopOffset(maxValue, h, b.expense)))
            }
            // Stacked mode stops here, so the lines and points below are only drawn otherwise.
            return
        }
        // income and expense lines
        for (i in 0 until count - 1) {
            // Segments join neighbouring bucket centres, so n buckets give n-1 segments per series
            // and a single bucket draws only its points.
            val cx1 = barCenterX(barWidth, i)
            // barTopOffset measures up from the bottom: with h = 200 and maxValue 1000, a value of
            // 250 gives 200 - 50 = 150; a maxValue of 0 or less is treated as 1.
            val y1 = barTopOffset(maxValue, h, buckets[i].income)
            val cx2 = barCenterX(barWidth, i + 1)
            val y2 = barTopOffset(maxValue, h, buckets[i + 1].income)
            dscope.drawLine(incomeColor, Offset(cx1, y1), Offset(cx2, y2), strokeWidth = with(dscope) { 1.8.dp.toPx() }, cap = StrokeCap.Round)
            val cx1e = barCenterX(barWidth, i)
            val ye1 = barTopOffset(maxValue, h, buckets[i].expense)
            val cx2e = barCenterX(barWidth, i + 1)
            val ye2 = barTopOffset(maxValue, h, buckets[i + 1].expense)
            dscope.drawLine(expenseColor, Offset(cx1e, ye1), Offset(cx2e, ye2), strokeWidth = with(dscope) { 1.8.dp.toPx() }, cap = StrokeCap.Round)
        }
        // points
        buckets.forEachIndexed { i, b ->
            val cx = barCenterX(barWidth, i)
            // Points are drawn after the lines, so they sit on top of them.
            dscope.drawCircle(incomeColor, radius = with(dscope) { 2.dp.toPx() }, center = Offset(cx, barTopOffset(maxValue, h, b.income)))
            dscope.drawCircle(expenseColor, radius = with(dscope) { 2.dp.toPx() }, center = Offset(cx, barTopOffset(maxValue, h, b.expense)))
        }
    }
}

/** Centre x of the slot [i] of width [slot]. */
private fun barCenterX(slot: Float, i: Int): Float = slot * i + slot / 2f

/** Top y of a bar of [value] on a [max]-high scale drawn in [h]. */
private fun barTopOffset(max: Long, h: Float, value: Long): Float = h - h * value.toFloat() / max.coerceAtLeast(1L)
