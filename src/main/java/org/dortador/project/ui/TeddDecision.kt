/*
 * Renders two tappable cards, each showing an option's title and optional hint, with its own click
 * callback. TeddDecision picks a Column or Row and hands each card a width modifier. DecisionCard
 * then applies clip, background, click handling and padding in that order. The caller's modifier
 * goes only on the outer container, and each card gets a fresh modifier.
 */
package org.dortador.project.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Two decision cards. They sit side by side by default, or one above the other in a column
 * when `stacked` is true.
 */
@Composable
fun TeddDecision(
        first: DecisionOption,
        second: DecisionOption,
        onFirst: () -> Unit,
        onSecond: () -> Unit,
        modifier: Modifier = Modifier,
        stacked: Boolean = false,
) {
    if (stacked) {
        Column(
                modifier = modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // In the column each card fills the full width, so the two stack at equal width with a
            // 10dp gap between them.
            DecisionCard(option = first, onClick = onFirst, Modifier.fillMaxWidth())
            DecisionCard(option = second, onClick = onSecond, Modifier.fillMaxWidth())
        }
    } else {
        Row(
                modifier = modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top,
        ) {
            // Equal weight of 1f splits the row's width evenly after the 10dp gap. Top alignment
            // lets a card with a hint grow taller without shifting the other card.
            DecisionCard(option = first, onClick = onFirst, Modifier.weight(1f))
            DecisionCard(option = second, onClick = onSecond, Modifier.weight(1f))
        }
    }
}

@Composable
private fun DecisionCard(option: DecisionOption, onClick: () -> Unit, modifier: Modifier) {
    // One shape serves both the clip and the background, so the painted fill and the tappable area
    // share the same rounded corners.
    val shape = RoundedCornerShape(TeddTokens.rMd)
    // Clicks are tracked through this source; no indication is drawn.
    val interactionSource = remember { MutableInteractionSource() }
    // Because clickable comes before padding, the padding sits inside the clickable bounds and the
    // whole card responds to taps, not just the text.
    Column(
            modifier =
                    modifier.clip(shape)
                            .background(TeddTokens.surface, shape)
                            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
                            .padding(horizontal = 14.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
    ) {
        Text(text = option.title, color = TeddTokens.ink, style = TeddType.heading)
        // With a null hint, neither the spacer nor the second text is emitted, so the card holds
        // only the title inside its padding.
        option.hint?.let {
            Spacer(Modifier.height(4.dp))
            Text(text = it, color = TeddTokens.inkMuted, fontSize = 12.sp)
        }
    }
}
