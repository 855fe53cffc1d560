/*
 * Draws the Today screen's small charts in Compose: a balance sparkline, and a focus-minutes bar
 * chart with day labels shown inside an insight card. The sparkline uses valueToY to turn each
 * value into a canvas y coordinate. InsightsRow passes a minutes list and its labels into
 * InsightPane, which places FocusMinutesBars below a heading and the summed total.
 * weekdayLabelsFor7DaysEnding builds labels for the seven days ending on a given ISO date, using
 * TodayDate, and all colours come from TeddTokens.
 */
package org.dortador.project.ui.today

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.dortador.project.ui.TeddTokens

/** Maps a value to a y coordinate, keeping a 6px pad at the top and bottom. */
private fun valueToY(min: Long, range: Long, height: Float, value: Long): Float {
    // The value min lands at height - 6 and the value min + range lands at 6. For example, with
    // height 56, min 100, range 50 and value 125, the result is 56 - 6 - 44 * 0.5 = 28. Callers
    // must pass a range above zero.
    val pad = 6f
    return height - pad - (height - 2 * pad) * ((value - min).toFloat() / range)
}

/**
 * Compact balance sparkline — line + soft area fill, lime accent.
 */
@Composable
fun BalanceSparkline(
    values: List<Long>,
    modifier: Modifier = Modifier,
    height: Dp = 56.dp,
    color: Color = TeddTokens.limeStrong,
) {
    // Returning before Canvas means an empty list takes no height at all, and it also keeps min()
    // and max() from throwing on an empty list.
    if (values.isEmpty()) return
    val surface = TeddTokens.surface
    Canvas(
        modifier
            .fillMaxWidth()
            .height(height),
    ) {
        val min = values.min()
        // The floor of 1 stops a division by zero on a flat series, where every point then sits on
        // the bottom pad.
        val range = (values.max() - min).coerceAtLeast(1L)
        // With a single value, stepX is 0, so the line, the area and the marker all collapse onto
        // x = 0.
        val stepX = if (values.size > 1) size.width / (values.size - 1) else 0f
        val line = Path()
        values.forEachIndexed { index, value ->
            val x = index * stepX
            val y = valueToY(min, range, size.height, value)
            if (index == 0) line.moveTo(x, y) else line.lineTo(x, y)
        }
        // Repeats the x of the last point so the area and the marker line up with the end of the
        // line.
        val lastX = (values.size - 1) * stepX
        // Starts from the line and closes along the bottom edge back to x = 0, so the gradient
        // fills only the region under the curve.
        val area = Path().apply {
            addPath(line)
            lineTo(lastX, size.height)
            lineTo(0f, size.height)
            close()
        }
        // The area is painted before the stroke so the line stays on top of its own fill.
        drawPath(area, Brush.verticalGradient(listOf(color.copy(alpha = 0.25f), Color.Transparent)))
        drawPath(line, color, style = Stroke(width = 2.dp.toPx()))
        // Marker on the latest value
        val last = Offset(lastX, valueToY(min, range, size.height, values.last()))
        // A surface-coloured disc is drawn first and then ringed with the accent stroke, which
        // gives a hollow marker; swapping the order would hide the ring.
        drawCircle(surface, radius = 4.dp.toPx(), center = last)
        drawCircle(color, radius = 4.dp.toPx(), center = last, style = Stroke(width = 2.dp.toPx()))
    }
}

/**
 * Bar chart of focus minutes per day; the last bar is today.
 * The scale has a 25-minute floor so sparse weeks stay readable.
 */
@Composable
fun FocusMinutesBars(
    minutes: List<Int>,
    modifier: Modifier = Modifier,
    height: Dp = 96.dp,
    labels: List<String> = WEEK_LABELS_FR,
) {
    val accent = TeddTokens.limeStrong
    // Solid lime gradient.
    val accentBrush = Brush.verticalGradient(listOf(accent, accent))
    val empty = TeddTokens.surfaceSunken
    // For example, if the largest day is 12 minutes, maxVal is 25 and that bar fills 12/25 of the
    // height. If the largest is 40, the scale follows the data.
    val maxVal = (minutes.maxOrNull() ?: 0).coerceAtLeast(25) // 25m floor — scale stays readable
    Column(modifier = modifier) {
        Canvas(Modifier.fillMaxWidth().height(height)) {
            val count = minutes.size
            // With no values nothing is drawn, which also avoids dividing by a count of zero when
            // computing barWidth.
            if (count == 0) return@Canvas
            val gap = 6.dp.toPx()
            // The gaps are taken from the width before it is split. For example, with a width of
            // 300px, 7 bars and an 18px gap, the bar width is (300 - 108) / 7 ≈ 27.4px.
            val barWidth = (size.width - gap * (count - 1)) / count
            val radius = CornerRadius(4.dp.toPx())
            minutes.forEachIndexed { index, value ->
                val x = index * (barWidth + gap)
                // A full-height track is drawn in the sunken colour, and the filled bar then
                // overlays it from the bottom up.
                drawRoundRect(
                    color = empty,
                    topLeft = Offset(x, 0f),
                    size = Size(barWidth, size.height),
                    cornerRadius = radius,
                )
                // Negative minutes are treated as zero, and zero gives no filled bar.
                val barHeight = size.height * value.coerceAtLeast(0) / maxVal
                if (barHeight > 0f) {
                    drawRoundRect(
                        brush = accentBrush,
                        topLeft = Offset(x, size.height - barHeight),
                        size = Size(barWidth, barHeight),
                        cornerRadius = radius,
                    )
                }
            }
        }
        Spacer(Modifier.height(4.dp))
        // Day labels under the bars
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            // One label is drawn per minutes entry. Missing labels show as empty text, and extra
            // labels are ignored.
            for (i in minutes.indices) {
                val isToday = i == minutes.size - 1
                val label = labels.getOrNull(i).orEmpty()
                Text(
                    text = label,
                    color = if (isToday) TeddTokens.limeStrong else TeddTokens.inkMuted,
                    fontSize = 9.5.sp,
                    fontWeight = if (isToday) FontWeight.SemiBold else FontWeight.Medium,
                )
            }
        }
    }
}

/** Sa, Di, Lu, Ma, Me, Je, Ve — default French labels for FocusMinutesBars. */
val WEEK_LABELS_FR = listOf("Sa", "Di", "Lu", "Ma", "Me", "Je", "Ve")

/**
 * Card with an uppercased label and a range line on the left, and the hero text in the accent
 * colour on the right. The content slot sits below them at full width. Padding is applied after
 * clip, background and border, so the inset falls inside the border.
 */
@Composable
private fun InsightPane(
    label: String,
    range: String,
    hero: String,
    accent: Color,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    Column(
        // Card chrome from TeddTokens: rounded clip, surface fill, 1dp line border.
        modifier = with(TeddTokens) {
            modifier
                .clip(RoundedCornerShape(rSm))
                .background(surface)
                .border(1.dp, line)
        }.padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Row(
            modifier = Modifier,
            verticalAlignment = Alignment.Bottom,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // weight(1f) gives this column the width that is left over, which pushes the hero text
            // against the right edge.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    label.uppercase(),
                    color = TeddTokens.inkMuted,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 0.5.sp,
                )
                Text(
                    range,
                    color = TeddTokens.inkMuted,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Medium,
                )
            }
            Text(
                hero,
                color = accent,
                style = TextStyle(
                    fontSize = 20.sp,
                    fontWeight = FontWeight.SemiBold,
                    letterSpacing = (-0.4).sp,
                ),
            )
        }
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            content()
        }
    }
}

/**
 * Insight grid showing the last-7-days focus-minutes chart.
 */
@Composable
fun InsightsRow(
    focusMin7: List<Int>,
    weekLabels: List<String>,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        // The hero is the plain sum of the list, so [20, 0, 35] reads "55 min". Only a single pane
        // is present, and its weight lets it fill the row.
        InsightPane(
            label = "Focus",
            range = "minutes / jour",
            hero = "${focusMin7.sum()} min",
            accent = TeddTokens.limeStrong,
            modifier = Modifier.weight(1f),
        ) {
            FocusMinutesBars(
                focusMin7,
                labels = weekLabels,
            )
        }
    }
}

/**
 * Returns seven labels from oldest to newest, with today last. At i = 0 the ordinal is six days
 * before today, and at i = 6 it is today. The list is ordered from Lu, so the index from
 * dowMondayZero is read with 0 as Lu.
 */
fun weekdayLabelsFor7DaysEnding(todayIso: String =
    TODAY_HOME_ISO
): List<String> {
    val today = TodayDate.fromIso(todayIso)
    val weekdayLabels = listOf("Lu", "Ma", "Me", "Je", "Ve", "Sa", "Di")
    return (0 until 7).map { i ->
        val ordinal = today - (6 - i)
        weekdayLabels[TodayDate.dowMondayZero(ordinal)]
    }
}
