/*
 * A watch-sized unlock screen where tapping the fingerprint button moves a three-state value from
 * Idle to Scanning, and an effect then waits, switches to Success, waits again and calls the login
 * callback. That one state lives in LoginScreenWatch and is passed down. The button uses it to
 * pick its colour and accepts clicks only while Idle. The ring behind the column uses it to draw a
 * growing and shrinking arc while scanning and a full circle on success. The fingerprint icon is
 * drawn as seven arcs, each sampled into a line path.
 */
package org.dortador.project.ui.login

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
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
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay
import org.dortador.project.ui.TeddLogo
import org.dortador.project.ui.TeddTokens
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

/** Scan progress ring around a fingerprint button. */
@Composable
fun LoginScreenWatch(onLoginSuccess: () -> Unit, modifier: Modifier = Modifier) {
    // The state starts Idle and is only ever set forward, to Scanning and then Success, so once
    // unlocked the screen stays in Success.
    var scan by remember { mutableStateOf(WatchScanState.Idle) }

    LaunchedEffect(scan == WatchScanState.Idle) {
        // Only Scanning runs the timed sequence. The effect is keyed on leaving Idle, so the
        // switch to Success does not cancel the block before it unlocks.
        if (scan != WatchScanState.Scanning) return@LaunchedEffect
        // From tap to onLoginSuccess takes about 1.9 s (1200 ms plus 700 ms). If the composable
        // leaves composition sooner, the effect is cancelled and the callback never fires.
        delay(1_200); scan = WatchScanState.Success
        delay(700); onLoginSuccess()
    }

    Box(
        modifier = modifier.fillMaxSize()
            .background(Brush.radialGradient(listOf(TeddTokens.limeStrong.copy(alpha = 0.18f), Color(0xFF0B0D14)))),
        contentAlignment = Alignment.Center,
    ) {
        // The ring is emitted first in the Box, so the centred column with logo and button paints
        // over it.
        WatchRing(scan)
        Column(
            modifier = Modifier.padding(36.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            TeddLogo(size = 36.dp)
            Text(
                if (scan == WatchScanState.Success) "DÉVERROUILLÉ" else "DORTADOR VERROUILLÉ",
                color = if (scan == WatchScanState.Success) TeddTokens.success else TeddTokens.onAction.copy(alpha = 0.85f),
                fontSize = 10.5.sp, fontWeight = FontWeight.SemiBold, letterSpacing = 0.8.sp,
                textAlign = TextAlign.Center,
            )
            Spacer(Modifier.height(6.dp))
            // This guard repeats the button's enabled flag, so a tap during Scanning or Success
            // cannot restart the sequence.
            WatchFingerprintButton(scan) { if (scan == WatchScanState.Idle) scan = WatchScanState.Scanning }
            Text(
                when (scan) { WatchScanState.Idle -> "Tape pour déverrouiller"; WatchScanState.Scanning -> "Lecture…"; WatchScanState.Success -> "Bienvenue" },
                color = TeddTokens.onAction.copy(alpha = 0.7f), fontSize = 10.sp, textAlign = TextAlign.Center,
            )
        }
    }
}

@Composable
private fun WatchFingerprint(size: Dp, color: Color) {
    Canvas(Modifier.size(size)) {
        val w = this.size.width
        val h = this.size.height
        val cx = w / 2f
        // The centre sits a little below the middle, at 52% of the height, which leaves room for
        // the stem drawn under the arcs.
        val cy = h * 0.52f
        val r = w * 0.30f
        repeat(7) { i ->
            val rr = r * (0.45f + i * 0.085f)
            // A zero-size canvas gives rr = 0, and that ring is skipped instead of being drawn as
            // a dot.
            if (rr <= 0f) return@repeat
            // The sweep widens with each ring, from 1.2π (216°) at i = 0 to 3.72π at i = 6. The
            // outer strokes therefore pass over themselves, and each start angle shifts back by a
            // further 0.08π.
            val sweep = (1.2 + i * 0.42) * Math.PI
            val rot = (-0.7 + i * -0.08) * Math.PI
            val path = Path()
            val steps = 32
            // The 33 samples (k = 0..32) cut each sweep into 32 straight segments, and only the
            // first sample starts the path.
            for (k in 0..steps) {
                val t = -PI / 2 + (sweep * k / steps)
                val x = (cx + rr * cos(t + rot)).toFloat()
                val y = (cy + rr * sin(t + rot)).toFloat()
                if (k == 0) path.moveTo(x, y) else path.lineTo(x, y)
            }
            drawPath(path, color, style = Stroke(width = w * 0.025f, cap = StrokeCap.Round))
        }
        // The stem runs straight down from 0.78r to 1.1r below the centre and uses the same stroke
        // width as the rings.
        drawLine(
            color = color,
            start = Offset(cx, cy + r * 0.78f),
            end = Offset(cx, cy + r * 1.1f),
            strokeWidth = w * 0.025f,
            cap = StrokeCap.Round,
        )
    }
}

@Composable
private fun WatchFingerprintButton(scan: WatchScanState, onClick: () -> Unit) {
    // Success gets a solid success fill, and Scanning gets a one-colour gradient, so it is a
    // uniform lime. Idle gets a faint fill and a border, and it alone enables clicks, which show
    // no ripple.
    val m = Modifier.size(72.dp).clip(CircleShape).let {
        when {
            scan == WatchScanState.Success -> it.background(SolidColor(TeddTokens.success))
            scan == WatchScanState.Scanning -> it.background(Brush.radialGradient(listOf(TeddTokens.limeStrong, TeddTokens.limeStrong)))
            else -> it.background(TeddTokens.onAction.copy(alpha = 0.08f)).border(1.5.dp, TeddTokens.onAction.copy(alpha = 0.25f), CircleShape)
        }
    }.clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, enabled = scan == WatchScanState.Idle, onClick = onClick)
    Box(m, contentAlignment = Alignment.Center) { WatchFingerprint(36.dp, TeddTokens.onAction) }
}

@Composable
private fun WatchRing(scan: WatchScanState) {
    val done = scan == WatchScanState.Success
    val scanning = scan == WatchScanState.Scanning
    val tr = rememberInfiniteTransition(label = "ring")
    // The pulse rises from 0 to 1 over 1.5 s and then reverses. It runs in every state but is only
    // read while scanning.
    val pulse = tr.animateFloat(0f, 1f, infiniteRepeatable(tween(1500, easing = LinearEasing), RepeatMode.Reverse), label = "ring-pulse")
    val successC = TeddTokens.success; val lime = TeddTokens.limeStrong; val trackC = successC.copy(alpha = 0.25f)
    Canvas(Modifier.fillMaxSize()) {
        // Track ring, then a full ring when done or a pulsing arc while scanning.
        val stroke = Stroke(width = 4.dp.toPx(), cap = StrokeCap.Round)
        // The stroke width is subtracted so that the half of the stroke outside the arc stays on
        // the canvas. For example, a 200 px square with a 4 px stroke gives d = 196 and topLeft
        // (2, 2).
        val d = size.minDimension - stroke.width
        val arcSize = Size(d, d)
        val topLeft = Offset((size.width - d) / 2f, (size.height - d) / 2f)
        drawArc(trackC, 0f, 360f, false, topLeft, arcSize, style = stroke)
        when {
            // Both arcs start at -90°, which is the top, and sweep clockwise.
            done -> drawArc(successC, -90f, 360f, false, topLeft, arcSize, style = stroke)
            scanning -> drawArc(lime, -90f, 360f * pulse.value, false, topLeft, arcSize, style = stroke)
        }
    }
}
