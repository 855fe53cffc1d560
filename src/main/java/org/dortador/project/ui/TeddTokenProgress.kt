/*
 * Two Compose progress bars drawn over the sunken surface token. One is a continuous bar that
 * fills a fraction of its width. The other is a ten-segment bar driven by a 0–100 percentage, and
 * it can report taps back as new percentages. Both clamp their input before drawing and use the
 * lime token when no color is passed.
 */
package org.dortador.project.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun TeddFineProgress(
    progress: Float,
    modifier: Modifier = Modifier,
    color: Color? = null,
    height: Dp = 6.dp
) {
    // Half the height as corner radius gives pill-shaped ends, and the same shape clips both track
    // and fill so the fill stays inside the rounded track.
    val radius = RoundedCornerShape(height / 2f)
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(height)
            .clip(radius)
            .background(TeddTokens.surfaceSunken, radius),
        contentAlignment = Alignment.TopStart
    ) {
        // Out-of-range input is clamped, so 1.5 draws a full bar and -0.2 draws an empty one.
        val safeProgress = progress.coerceIn(0f, 1f)
        // At zero the fill is skipped entirely, because its 2.dp minimum width would otherwise
        // show a sliver.
        if (safeProgress > 0f) {
            // With progress 0.4 the fill takes 40% of the track width, but never less than 2.dp.
            Box(
                modifier = Modifier
                    .fillMaxWidth(safeProgress)
                    .widthIn(min = 2.dp)
                    .height(height)
                    .clip(radius)
                    .background(color ?: TeddTokens.limeStrong, radius)
            )
        }
    }
}

@Composable
fun TeddTokenProgress(
    progress: Int,
    modifier: Modifier = Modifier,
    onValueChange: ((Int?) -> Unit)? = null,
    color: Color? = null,
    height: Dp = 22.dp,
    enabled: Boolean = true
) {
    // Worked values after clamping: 44 gives (49)/10 = 4 segments, 45 gives 5, and 100 gives 10.
    val safeProgress = progress.coerceIn(0, 100)
    // Percentage rounded to the nearest of ten segments.
    val filled = ((safeProgress + 5) / 10).coerceIn(0, 10)
    val activeColor = color ?: TeddTokens.limeStrong
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.Top
        ) {
            repeat(10) { index ->
                val cellNumber = index + 1
                // Segments 1 through filled are drawn in the active color and the rest in the
                // track color.
                val active = cellNumber <= filled
                val segmentShape = RoundedCornerShape(TeddTokens.rXs)
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(height)
                        .clip(segmentShape)
                        .background(if (active) activeColor else TeddTokens.surfaceSunken, segmentShape)
                        .then(
                            if (onValueChange != null) {
                                // Each segment gets its own interaction source, and the null
                                // indication removes any press ripple.
                                val interactionSource = remember { MutableInteractionSource() }
                                Modifier.clickable(
                                    interactionSource = interactionSource,
                                    indication = null
                                ) {
                                    // Tapping the last filled segment steps back one segment.
                                    val nested = filled == cellNumber
                                    // With filled 4, tapping segment 4 reports 30 and tapping
                                    // segment 7 reports 70. With filled 1, tapping segment 1
                                    // reports 0.
                                    onValueChange(if (nested) (cellNumber * 10) - 10 else cellNumber * 10)
                                }
                            } else {
                                Modifier
                            }
                        )
                )
            }
        }
        // The flag only hides the "filled / 10" label; segment taps still report when a callback
        // is given.
        if (enabled) {
            Text(
                text = "$filled / 10",
                modifier = Modifier
                    .padding(start = 2.dp),
                color = TeddTokens.ink,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = LocalTeddFonts.current.mono
            )
        }
    }
}
