/*
 * Renders the compact biometric login widgets: a tappable circle that reflects LoginScanState, a
 * fingerprint and a check mark drawn on a canvas, an error banner, and a text helper.
 * PhoneBiometricCircle picks its fill and glyph from the state. It draws PhoneCheckMark on success
 * and PhoneFingerprint otherwise. Taps are passed to onTap, and the caller owns all state changes.
 * Colours and shapes come from TeddTokens and TeddShapes.
 */
package org.dortador.project.ui.login

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.dortador.project.ui.TeddShapes
import org.dortador.project.ui.TeddTokens

@Composable
fun PhoneBiometricCircle(
    state: LoginScanState,
    onTap: () -> Unit,
) {
    // Each flag compares against a single LoginScanState value, so at most one is true; any other
    // state falls to the else branches below.
    val isScanning = state == LoginScanState.Scanning
    val isSuccess = state == LoginScanState.Success
    val isError   = state == LoginScanState.Failed

    val circleSize = 140.dp

    // State-dependent circle colors
    val circleModifier = Modifier
        .size(circleSize)
        .clip(CircleShape)
        .then(
            when {
                // Success is tested first, then error, then scanning. The else branch covers Idle
                // and any other state with a faint translucent fill and a 2 dp ring at 25% alpha.
                isSuccess -> Modifier.background(SolidColor(TeddTokens.success))
                isError   -> Modifier.background(SolidColor(TeddTokens.danger))
                isScanning -> Modifier.background(
                    Brush.radialGradient(
                        colors = listOf(
                            TeddTokens.limeStrong,
                            TeddTokens.limeStrong
                        )
                    )
                )
                else -> Modifier
                    .background(TeddTokens.limeStrong.copy(alpha = 0.10f))
                    .border(2.dp, TeddTokens.limeStrong.copy(alpha = 0.25f), CircleShape)
            }
        )

    // Taps reach onTap only in Idle or Failed, so the user can retry after a failure while taps
    // during Scanning or Success are ignored. remember keeps one interaction source across
    // recompositions, and a null indication means no ripple is shown.
    Box(
        modifier = circleModifier.clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            enabled = (state == LoginScanState.Idle || isError),
            onClick = onTap
        ),
        contentAlignment = Alignment.Center,
    ) {
        // Success swaps the fingerprint for a 56 dp check mark; every other state keeps the 64 dp
        // fingerprint.
        if (isSuccess) {
            PhoneCheckMark(
                size  = 56.dp,
                color = TeddTokens.onAction,
            )
        } else {
            PhoneFingerprint(
                size  = 64.dp,
                color = when {
                    // Error and Scanning draw on a solid fill, so the glyph uses onAction. In the
                    // else case the circle is nearly transparent, so the glyph takes the lime tone
                    // itself.
                    isError || isScanning -> TeddTokens.onAction
                    else -> TeddTokens.limeStrong
                },
            )
        }
    }
}

@Composable
fun PhoneFingerprint(size: Dp, color: Color) {
    Canvas(modifier = Modifier.size(size)) {
        val cx = this.size.width / 2f
        val cy = this.size.height / 2f
        // maxR is 90% of the smaller half-dimension. For a 64 dp canvas, cx = cy = 32 dp and maxR
        // = 28.8 dp, which leaves a 3.2 dp margin for the 2.5 dp stroke.
        val maxR = minOf(cx, cy) * 0.9f
        val rings = 4
        // Counting i from 4 down to 0 draws five concentric arcs. r = maxR × (0.3 + 0.7 × i / 4)
        // gives radii of 1.0, 0.825, 0.65, 0.475 and 0.3 times maxR, outermost first.
        for (i in rings downTo 0) {
            val fraction = i.toFloat() / rings
            val r = maxR * (0.3f + fraction * 0.7f)
            // Angles run clockwise from 3 o'clock, so a start of -150° with a 120° sweep covers
            // the upper part of each ring, from -150° to -30°.
            drawArc(
                color = color,
                startAngle = -150f,
                sweepAngle = 120f,
                useCenter = false,
                topLeft = Offset(cx - r, cy - r),
                size = Size(r * 2, r * 2),
                style = Stroke(width = 2.5.dp.toPx(), cap = StrokeCap.Round),
            )
        }
    }
}

@Composable
fun PhoneCheckMark(size: Dp, color: Color) {
    Canvas(modifier = Modifier.size(size)) {
        val w = this.size.width
        val h = this.size.height
        // Stroke width scales with the canvas relative to 140 dp, the circle's size. At 56 dp, w /
        // 140 dp = 0.4, giving 6 × 0.4 = 2.4 dp.
        val stroke = Stroke(
            width = 6.dp.toPx() * (w / 140.dp.toPx()),
            cap = StrokeCap.Round,
            join = StrokeJoin.Round,
        )
        // Points are fractions of width and height, so the tick keeps its shape at any size. It
        // runs down-right from (0.20, 0.50) to (0.42, 0.72), then up to (0.80, 0.28), with y
        // growing downward.
        val path = Path().apply {
            moveTo(w * 0.20f, h * 0.50f)
            lineTo(w * 0.42f, h * 0.72f)
            lineTo(w * 0.80f, h * 0.28f)
        }
        drawPath(path, color, style = stroke)
    }
}

@Composable
fun PhoneErrorBanner(message: String, modifier: Modifier = Modifier) {
    // The caller's modifier is applied first. clip comes before background so the soft fill
    // follows TeddShapes.small, and padding comes last so it insets the content inside the border.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(TeddShapes.small)
            .background(TeddTokens.dangerSoft)
            .border(1.dp, TeddTokens.danger.copy(alpha = 0.30f), TeddShapes.small)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // An 8 dp solid danger dot sits beside the message, spaced 8 dp by the row arrangement.
        Box(
            modifier = Modifier
                .size(8.dp)
                .clip(CircleShape)
                .background(TeddTokens.danger),
        )
        Text(
            text = message,
            color = TeddTokens.danger,
            fontSize = 12.5.sp,
            fontWeight = FontWeight.Medium,
        )
    }
}

@Composable
fun PhoneGradientText(text: String, fontSize: TextUnit, weight: FontWeight = FontWeight.Normal, letterSpacing: TextUnit = 0.sp) {
    // A single TextStyle carries the ink colour together with the caller's size, weight and letter
    // spacing; spacing defaults to 0 sp and weight to Normal.
    Text(
        text = text,
        style = TextStyle(
            color = TeddTokens.ink,
            fontSize = fontSize,
            fontWeight = weight,
            letterSpacing = letterSpacing,
        ),
    )
}
