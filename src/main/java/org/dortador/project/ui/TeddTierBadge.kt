/*
 * Draws a small rounded label showing the tier's label uppercased in bold 9sp text, filled with a
 * color that tierColor picks per tier from the theme tokens.
 */
package org.dortador.project.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// ─── Tier badge ───────────────────────────────────────────────────────────────

@Composable
fun TeddTierBadge(
    tier: TeddTier,
    modifier: Modifier = Modifier,
) {
    val bg = tierColor(tier)
    // The same rounded shape goes to clip and background so the fill stays inside the corners, and
    // padding after background widens the colored area around the text.
    Text(
        text = tier.label.uppercase(),
        modifier = modifier
            .clip(RoundedCornerShape(TeddTokens.rXs))
            .background(bg, RoundedCornerShape(TeddTokens.rXs))
            .padding(horizontal = 7.dp, vertical = 2.dp),
        color = TeddTokens.onAction,
        fontSize = 9.sp,
        fontWeight = FontWeight.Bold,
        letterSpacing = 0.8.sp,
    )
}

@Composable
fun tierColor(tier: TeddTier): Color = when (tier) {
    // Beginner reuses the muted ink color instead of a metal-named token.
    TeddTier.Beginner -> TeddTokens.inkMuted
    TeddTier.Bronze -> TeddTokens.bronze
    TeddTier.Silver -> TeddTokens.argent
    TeddTier.Gold -> TeddTokens.or
}
