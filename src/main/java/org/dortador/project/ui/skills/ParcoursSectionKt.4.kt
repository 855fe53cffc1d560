package org.dortador.project.ui.skills

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.DisableSelection
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddTokenStyles
import org.dortador.project.ui.TeddTokens

@Composable
private fun TaskCheck(checked: Boolean, onAction: () -> Unit) {
    // Keeps the check box out of any surrounding text selection.
    DisableSelection {
        Box(
            modifier = TeddTokenStyles.clipToSmallRadius(TeddTokens, Modifier
                .size(28.dp))
                .clickable(remember { MutableInteractionSource() }, null, onClick = onAction),
            contentAlignment = Alignment.Center,
        ) {
            Box(
                modifier = TeddTokenStyles
                    .clipToExtraSmallRadius(TeddTokens, Modifier.size(18.dp))
                    .then(
                        if (checked) {
                            Modifier.background(TeddTokens.signatureGradient, RoundedCornerShape(TeddTokens.rXs))
                        } else {
                            Modifier.border(1.5.dp, TeddTokens.inkSubtle, RoundedCornerShape(TeddTokens.rXs))
                        },
                    ),
                contentAlignment = Alignment.Center,
            ) {
                if (checked) {
                    TeddIcon(
                        name = "check",
                        size = 12.dp,
                        tint = TeddTokens.onAction,
                        strokeWidth = 2.5.dp,
                    )
                }
            }
        }
    }
}

fun formatMinutes(min: Int): String = when {
    // Negative durations also read "0 min".
    min <= 0 -> "0 min"
    min < 60 -> "$min min"
    min % 60 == 0 -> "${min / 60} h"
    // Below ten hours the minutes are padded to two digits, so 125 gives "2 h 05". From 600 on,
    // the else branch drops leftover minutes, so 605 gives "10 h".
    min < 600 -> "${min / 60} h ${(min % 60).toString().padStart(2, '0')}"
    else -> "${min / 60} h"
}

// Percentage of done over planned with one decimal, clamped to 0..100 %.
fun formatPermille(done: Int, planned: Int): String {
    // Guards the division below, so a zero or negative plan always reads "0 %".
    if (planned <= 0) return "0 %"
    // Widening to Long keeps done * 1000 from overflowing Int. Division truncates, so 1 of 3 gives
    // 333 permille, shown as "33,3 %".
    val pm = (done.toLong() * 1000L / planned).coerceIn(0L, 1000L).toInt()
    val whole = pm / 10
    val decimal = pm % 10
    return if (decimal == 0) "$whole %" else "$whole,$decimal %"
}
