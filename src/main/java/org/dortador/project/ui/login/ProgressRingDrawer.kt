package org.dortador.project.ui.login

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

/**
 * Fingerprint ring: a full track circle (done colour when done, otherwise the base
 * colour, pulsing in alpha while [pulsing] or dimmed when idle), plus a wider glow
 * ring drawn over it when done.
 */
class ProgressRingDrawer(
    val done: Boolean,
    val doneColor: Color,
    val pulsing: Boolean,
    val baseColor: Color,
    val glowColor: Color,
    val pulseAlpha: State<Float>,
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        with(drawScope) {
            val cx = size.width / 2f
            val cy = size.height / 2f
            val radius = size.minDimension / 2f - 8f
            val stroke = 4.dp.toPx()

            // Track: done colour when done, pulsing alpha while pulsing, dim otherwise.
            val trackColor = if (done) doneColor else if (pulsing) baseColor.copy(alpha = 0.6f + pulseAlpha.value * 0.4f) else baseColor.copy(alpha = 0.5f)
            drawArc(
                color = trackColor,
                startAngle = -90f,
                sweepAngle = 360f,
                useCenter = false,
                topLeft = Offset(cx - radius, cy - radius),
                size = Size(radius * 2, radius * 2),
                style = Stroke(width = stroke, cap = StrokeCap.Round),
            )

            if (done) {
                // Glow ring when done
                drawArc(
                    color = glowColor,
                    startAngle = -90f,
                    sweepAngle = 360f,
                    useCenter = false,
                    topLeft = Offset(cx - radius, cy - radius),
                    size = Size(radius * 2, radius * 2),
                    style = Stroke(width = stroke * 2.5f, cap = StrokeCap.Round),
                )
            }
        }
    }
}
