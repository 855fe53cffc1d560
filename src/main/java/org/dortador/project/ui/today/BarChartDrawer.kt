/*
 * Implements a function from DrawScope to Unit, so an instance can be passed wherever a draw
 * lambda is expected. invoke splits the width into n equal slots separated by fixed 6-pixel gaps.
 * For each value it draws a full-height track in color, then overlays a bottom-anchored bar
 * painted with brush.
 */
package org.dortador.project.ui.today

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

/** Barres arrondies : une piste de fond par valeur, puis la part remplie à l'échelle de maxValue. */
class BarChartDrawer(
    val points: List<Int>,
    val color: Color,
    val maxValue: Int,
    val brush: Brush,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        val values = points
        if (values.isEmpty()) return
        val n = values.size
        val padding = 6f
        // Bar width is the width left after n+1 gaps, shared equally. For example, width 300 with
        // 7 values gives (300 − 48) / 7 = 36.
        val w = (scope.size.width - padding * (n + 1)) / n
        val barW = w.coerceAtLeast(2f)
        val h = scope.size.height

        for (i in 0 until n) {
            // Negative values are clamped to 0, so they show only the empty track.
            val value = values[i].coerceAtLeast(0).toFloat()
            val x = padding + i * (barW + padding)

            // Fond de la barre (track)
            scope.drawRoundRect(
                color = color,
                topLeft = Offset(x, 0f),
                size = Size(barW, h),
                cornerRadius = CornerRadius(3f),
            )

            // Barre remplie
            if (value > 0f) {
                // Height is the value's share of maxValue times the full height. For example,
                // value 30, maxValue 60 and height 100 give 50.
                val barH = (value / maxValue * h)
                // The top is placed at h − barH, so the filled part grows upward from the bottom
                // edge.
                scope.drawRoundRect(
                    brush = brush,
                    topLeft = Offset(x, h - barH),
                    size = Size(barW, barH),
                    cornerRadius = CornerRadius(3f),
                )
            }
        }
    }

}
