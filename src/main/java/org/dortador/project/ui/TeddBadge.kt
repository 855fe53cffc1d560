/*
 * Draws a short label as a small pill: the text sits on a filled background with the extra small
 * corner radius. By default it uses the action and on-action colours from TeddTokens.
 */
package org.dortador.project.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// ─── Badge ────────────────────────────────────────────────────────────────────

@Composable
fun TeddBadge(
    text: String,
    modifier: Modifier = Modifier,
    background: Color = TeddTokens.action,
    foreground: Color = TeddTokens.onAction,
) {
    // Background is applied before padding, so the colour also fills the padding and the pill
    // reaches 7 dp past the text on each side and 2 dp above and below.
    Text(
        text = text,
        modifier = modifier
            .background(background, RoundedCornerShape(TeddTokens.rXs))
            .padding(horizontal = 7.dp, vertical = 2.dp),
        color = foreground,
        fontSize = 10.sp,
        fontWeight = FontWeight.SemiBold,
    )
}
