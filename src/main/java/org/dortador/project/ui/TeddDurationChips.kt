/*
 * Draws duration choices as one row of capsule chips labelled "N min" and reports taps through
 * onChange. The caller owns the selection: each chip compares `selected` with its minutes and
 * calls onChange with either that value or null. The highlight therefore moves only when the
 * caller passes the new value back in. An optional label, upper-cased, comes before the chips.
 */
package org.dortador.project.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Default chip durations, in minutes. */
val MICRO_TASK_DURATIONS: List<Int> = listOf(5, 10, 15, 25)

/**
 * Duration chip picker: a row of capsule chips with an optional leading label. The selected
 * chip is drawn in the highlight colour.
 */
@Composable
fun TeddDurationChips(
        selected: Int?,
        onChange: (Int?) -> Unit,
        modifier: Modifier = Modifier,
        durations: List<Int> = MICRO_TASK_DURATIONS,
        label: String? = null,
) {
    // The row neither scrolls nor wraps. The caller's modifier is applied here, so any width limit
    // or scrolling must come from it.
    Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
    ) {
        if (label != null) {
            Text(
                    text = label.uppercase(),
                    color = TeddTokens.inkMuted,
                    style = TeddType.overline,
                    modifier = Modifier.padding(end = 2.dp),
            )
        }
        // Chips follow the order of `durations`, and the match is by value. With the default list
        // and selected = 15, only the third chip is active.
        for (minutes in durations) {
            // A null `selected` matches no chip, so every chip is drawn in the sunken colour.
            val active = selected == minutes
            // Each loop pass makes its own remembered source, held by its position in the loop.
            val interactionSource = remember { MutableInteractionSource() }
            // Clipping and the background use the same full-radius shape. Clickable comes before
            // padding, so the padded area also takes taps.
            Box(
                    modifier =
                            Modifier.clip(RoundedCornerShape(TeddTokens.rFull))
                                    .background(
                                            if (active) TeddTokens.limeStrong else TeddTokens.surfaceSunken,
                                            RoundedCornerShape(TeddTokens.rFull),
                                    )
                                    .clickable(
                                            interactionSource = interactionSource,
                                            indication = null,
                                            // Tapping the active chip clears the selection.
                                            onClick = { onChange(if (active) null else minutes) },
                                    )
                                    .padding(horizontal = 10.dp, vertical = 5.dp)
            ) {
                // For minutes = 25 the text reads "25 min". An active chip draws it in the
                // onAction colour over the lime background.
                Text(
                        text = "$minutes min",
                        color = if (active) TeddTokens.onAction else TeddTokens.ink,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold,
                )
            }
        }
    }
}
