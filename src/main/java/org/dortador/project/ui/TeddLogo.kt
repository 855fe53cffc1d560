/*
 * Draws the Tedd logo on a canvas by mapping shapes laid out on a 32×32 unit grid onto the largest
 * centred square that fits. Three quadrilateral faces and a diamond are filled with `logoGradient`
 * in drawing order, so later paths paint over earlier ones where they overlap. A single curved
 * stroke in `logoArcGradient` is drawn last, on top of everything else.
 */
package org.dortador.project.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun TeddLogo(
    size: Dp = 28.dp,
    modifier: Modifier = Modifier,
) {
    val tokens = TeddTokens
    val logoGradient = tokens.logoGradient
    val logoArcGradient = tokens.logoArcGradient
    Canvas(
        modifier = modifier.size(size),
    ) {
        // One grid unit is the smaller side divided by 32, so the logo keeps its aspect ratio. For
        // example, a 64×48 px canvas gives u = 1.5.
        val u = minOf(this.size.width, this.size.height) / 32f
        // The leftover space on the longer axis is split evenly between both sides. In the 64×48
        // case, offX = (64 − 48) / 2 = 8 and offY = 0.
        val offX = (this.size.width - 32f * u) / 2f
        val offY = (this.size.height - 32f * u) / 2f

        // Turns grid coordinates into pixels. In the 64×48 case, map(16, 1.2) gives (8 + 24, 1.8)
        // = (32, 1.8).
        fun map(p: Offset): Offset = Offset(offX + p.x * u, offY + p.y * u)

        val topLeft = map(Offset(16f, 1.2f))
        val bL = map(Offset(1.2f, 29f))
        val bR = map(Offset(30.8f, 29f))
        val base = map(Offset(4.2f, 26.2f))

        // The inset is applied to both x and y, so the inner edge shared by `rightFace` and
        // `baseFace` sits 0.48 units in from the base line.
        val base2 = 0.48f * u

        val leftFace =
            Path().apply {
                moveTo(topLeft.x, topLeft.y)
                lineTo(bL.x, bL.y)
                lineTo(bR.x, bR.y)
                lineTo(base.x, base.y)
                close()
            }
        val rightFace =
            Path().apply {
                moveTo(topLeft.x, topLeft.y)
                lineTo(bR.x, bR.y)
                lineTo(bR.x - base2, bR.y - base2)
                lineTo(base.x + base2, base.y - base2)
                close()
            }
        val baseFace =
            Path().apply {
                moveTo(base.x, base.y)
                lineTo(bR.x, bR.y)
                lineTo(bR.x - base2, bR.y - base2)
                lineTo(base.x + base2, base.y - base2)
                close()
            }

        drawPath(leftFace, logoGradient)
        drawPath(rightFace, logoGradient)
        drawPath(baseFace, logoGradient)

        // The diamond spans 4 grid units, centred at (27.4, 12.4). Each vertex is pushed outward
        // by s.
        val s = 0.32f * u
        // Each vertex moves outward only along its own axis. The top and bottom move in y, and the
        // left and right move in x, so the diamond stays symmetric.
        val sq =
            Path().apply {
                val p1 = map(Offset(27.4f, 10.4f))
                val p2 = map(Offset(29.4f, 12.4f))
                val p3 = map(Offset(27.4f, 14.4f))
                val p4 = map(Offset(25.4f, 12.4f))
                moveTo(p1.x, p1.y - s)
                lineTo(p2.x + s, p2.y)
                lineTo(p3.x, p3.y + s)
                lineTo(p4.x - s, p4.y)
                close()
            }
        drawPath(sq, logoGradient)

        val arcStart = map(Offset(21.6f, 10.3f))
        val arcControl = map(Offset(14.6f, 8.0f))
        val arcEnd = map(Offset(10.6f, 12.0f))
        val arc = Path().apply {
            moveTo(arcStart.x, arcStart.y)
            // The second control point equals the end point, so the curve bends only toward
            // `arcControl` and arrives straight at `arcEnd`.
            cubicTo(arcControl.x, arcControl.y, arcEnd.x, arcEnd.y, arcEnd.x, arcEnd.y)
        }
        // The stroke is 2 units wide with round caps, so both ends extend by half that width, one
        // unit, beyond the curve's end points.
        drawPath(
            path = arc,
            brush = logoArcGradient,
            style = Stroke(width = 2f * u, cap = StrokeCap.Round),
        )
    }
}
