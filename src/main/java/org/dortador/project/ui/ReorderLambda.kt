/*
 * One-argument lambda with four bodies chosen by kind: recording an item's measured height,
 * submitting text and clearing a boolean state, filtering ISO date strings by day range, and
 * drawing an icon scaled to the canvas.
 */
package org.dortador.project.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.LayoutCoordinates

// invoke() dispatches on `kind` to the right body. Fields hold the captured outer variables.
internal class ReorderLambda(private val kind: Int, private val first: Any?, private val second: Any?) :
    Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = when (kind) {
        // Heights are keyed by `second`, so a later layout pass for the same key overwrites the
        // stored value.
        0 -> { first as ReorderableState; p1 as LayoutCoordinates; first.itemHeights[second as Any] = p1.size.height; Unit }
        1 -> { first as Function1<String, Unit>; second as MutableState<Boolean>; first.invoke((p1 as String?) ?: ""); second.value = false; Unit }
        // Both bounds are optional and inclusive, and a null from daysFromIso fails the check;
        // with first 10, second null and day 12, the string passes.
        2 -> { first as Int?; second as Int?; run { val d = TeddDates.daysFromIso(p1 as String); d != null && (first == null || d >= first as Int) && (second == null || d <= second as Int) } }
        else -> { val d = p1 as DrawScope
            // Rounded background, faint ring, progress arc and a white T-shaped mark
            val s = d.size.minDimension / 200f
            d.drawRoundRect(first as Brush, Offset(10f * s, 10f * s), Size(180f * s, 180f * s), CornerRadius(44f * s))
            d.drawCircle(Color.White.copy(alpha = 0.22f), 55f * s, Offset(100f * s, 100f * s), style = Stroke(width = 10f * s, cap = StrokeCap.Round))
            // The arc uses the same center (100, 100) and radius 55 as the faint ring.
            d.drawArc(second as Brush, -90f, 270.52023f, false, Offset(100f * s - 55f * s, 100f * s - 55f * s), Size(110f * s, 110f * s), style = Stroke(width = 10f * s, cap = StrokeCap.Round))
            d.drawRoundRect(Color.White, Offset(60f * s, 70f * s), Size(80f * s, 16f * s), CornerRadius(8f * s))
            d.drawRoundRect(Color.White, Offset(92f * s, 70f * s), Size(16f * s, 65f * s), CornerRadius(8f * s)); Unit }
    }
}
