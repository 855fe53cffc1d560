/*
 * Draws a short label inside a small keycap-style box with a rounded outline. In ghost mode the
 * box has no fill, and both the border and the text take the given colour at reduced alpha.
 * Otherwise the box is filled with the surface colour, the border uses the line colour and the
 * text is drawn in the colour at full strength.
 */
package org.dortador.project.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun TeddKbd(
    text: String,
    modifier: Modifier = Modifier,
    ghost: Boolean = false,
    color: Color = TeddTokens.inkMuted,
) {
    val shape = RoundedCornerShape(TeddTokens.rXs)
    // `defaultMinSize` is applied before `padding`, so the 18dp minimum includes the 5dp side
    // padding, leaving the text at least 8dp of inner width.
    Box(
        modifier = modifier
            .then(
                if (ghost) Modifier else Modifier.background(TeddTokens.surface, shape),
            )
            .border(
                width = 1.dp,
                color = if (ghost) color.copy(alpha = 0.7f) else TeddTokens.line,
                shape = shape,
            )
            .defaultMinSize(minWidth = 18.dp)
            .padding(horizontal = 5.dp, vertical = 1.dp),
        contentAlignment = Alignment.Center,
    ) {
        // With `maxLines = 1` a long label stays on one line instead of wrapping. The font size is
        // fixed at 11sp regardless of the mono style's own size.
        Text(
            text = text,
            color = if (ghost) color.copy(alpha = 0.85f) else color,
            maxLines = 1,
            style = TeddType.monoSm.copy(fontSize = 11.sp),
        )
    }
}
