/*
 * Draws a progress ring: a full-circle track, then a coloured arc over it whose sweep is set by
 * the clamped progress, both starting at the top. When active, a centred column shows the clamped
 * number in the mono font and, if given, a label beneath it. Text sizes scale with the size
 * parameter, and the arc colour falls back to TeddTokens.limeStrong when color is null.
 */
package org.dortador.project.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Circular progress ring with a mono numeric value (0-100) and optional label, shown when active.
 */
@Composable
fun TeddRing(
  progress: Int,
  modifier: Modifier = Modifier,
  size: Dp = 64.dp,
  strokeWidth: Dp = 6.dp,
  color: Color? = null,
  active: Boolean = true,
  label: String? = null,
) {
  // Clamping bounds both the sweep (0 to 360 degrees) and the shown number, so 130 draws a full
  // ring reading 100 and -5 draws no progress reading 0.
  val clamped = progress.coerceIn(0, 100)
  val brush = SolidColor(color ?: TeddTokens.limeStrong)
  val track = TeddTokens.surfaceSunken

  Box(
    modifier = modifier.size(size),
    contentAlignment = Alignment.Center,
  ) {
    Canvas(modifier = Modifier.size(size)) {
      // DrawScope's own size, not the Dp parameter
      val diameter = this.size.minDimension
      // A stroke is centred on its path, so insetting by half its width keeps the round-capped
      // stroke inside the canvas; 6.dp at density 2 gives a 6px inset, and a 128px canvas gets a
      // 116px arc box.
      val inset = strokeWidth.toPx() / 2f
      // The track is drawn first so the progress arc paints on top of it.
      drawArc(
        color = track,
        startAngle = -90f,
        sweepAngle = 360f,
        useCenter = false,
        topLeft = Offset(inset, inset),
        size = Size(diameter - inset * 2f, diameter - inset * 2f),
        style = Stroke(width = strokeWidth.toPx(), cap = StrokeCap.Round),
      )
      // Starting at -90 degrees puts zero at twelve o'clock and sweeps clockwise; progress 25
      // gives 90 degrees, ending at three o'clock.
      drawArc(
        brush = brush,
        startAngle = -90f,
        sweepAngle = 360f * (clamped / 100f),
        useCenter = false,
        topLeft = Offset(inset, inset),
        size = Size(diameter - inset * 2f, diameter - inset * 2f),
        style = Stroke(width = strokeWidth.toPx(), cap = StrokeCap.Round),
      )
    }

    if (active) {
      Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Top) {
        // Font size is 28% of the ring's Dp size, so the default 64.dp gives 17.92sp; the label
        // below uses 13%, or 8.32sp.
        Text(
          text = clamped.toString(),
          color = TeddTokens.ink,
          fontSize = (size.value * 0.28f).sp,
          fontWeight = FontWeight.Medium,
          fontFamily = LocalTeddFonts.current.mono,
          letterSpacing = (-0.5).sp,
        )
        if (label != null) {
          Text(
            text = label,
            color = TeddTokens.inkMuted,
            fontSize = (size.value * 0.13f).sp,
          )
        }
      }
    }
  }
}
