/*
 * Shared login-screen pieces: an error banner, a left-hand pitch column with logo, headline,
 * subtitle and three promise lines, and an eye toggle button. Every piece is stateless and draws
 * its colours, spacing and text styles from TeddTokens, TeddSpace and TeddType, so a theme change
 * reaches all of them. Any state, such as the toggle's visibility flag, is owned by the caller.
 */
package org.dortador.project.ui.login

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddIconButton
import org.dortador.project.ui.TeddLogo
import org.dortador.project.ui.TeddSpace
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.TeddType

/* --- Pieces communes -------------------------------------------------- */

@Composable
fun ErrorBanner(message: String) {
    // The soft danger colour fills the background, while the strong danger colour tints both the
    // icon and the message so they read as one unit.
    val k = TeddTokens
    Row(
        Modifier
            .fillMaxWidth()
            .background(k.dangerSoft, RoundedCornerShape(k.rMd))
            .padding(horizontal = TeddSpace.s3, vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(TeddSpace.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Icons here are 16dp, the same size used by Promise and ShowHideButton.
        TeddIcon("alert", size = 16.dp, tint = k.danger)
        Text(message, color = k.danger, style = TeddType.caption)
    }
}

@Composable
fun LeftPitch(modifier: Modifier = Modifier) {
    // Vertical centring only has an effect when the caller's modifier gives the column more height
    // than its content, for example with a fill modifier; the default Modifier just wraps the
    // content.
    Column(modifier, verticalArrangement = Arrangement.Center) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(TeddSpace.s3),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            TeddLogo(size = 28.dp)
            Text("dortaDor", color = TeddTokens.ink, style = TeddType.title2)
        }
        Spacer(Modifier.height(TeddSpace.s8))
        // The 480dp cap applies only to the headline and subtitle, keeping long lines readable on
        // wide screens; the logo row and promises are not capped.
        Column(
            verticalArrangement = Arrangement.spacedBy(TeddSpace.s4),
            modifier = Modifier.widthIn(max = 480.dp),
        ) {
            Text(
                "Reprends la main sur ta vie.",
                color = TeddTokens.ink,
                style = TeddType.displayLg,
            )
            Text(
                "Tes objectifs, tes projets, ton argent, tes habitudes et tes notes, au même endroit.",
                color = TeddTokens.inkMuted,
                style = TeddType.bodyLg,
            )
        }
        Spacer(Modifier.height(TeddSpace.s8))
        Column(verticalArrangement = Arrangement.spacedBy(TeddSpace.s3)) {
            Promise("Tout fonctionne sans réseau.")
            Promise("Tes données restent sur cet appareil.")
            Promise("La synchronisation entre appareils est facultative.")
        }
    }
}

@Composable
private fun Promise(text: String) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(TeddSpace.s3),
    ) {
        // A 2dp stroke makes the check mark heavier than the default icon weight.
        TeddIcon("check", size = 16.dp, tint = TeddTokens.limeStrong, strokeWidth = 2.dp)
        Text(text, color = TeddTokens.ink, style = TeddType.body)
    }
}

/**
 * The caller must flip visible inside onToggle; otherwise the icon never changes, because the
 * button holds no state of its own.
 */
@Composable
fun ShowHideButton(visible: Boolean, onToggle: () -> Unit) {
    TeddIconButton(
        onClick = onToggle,
        size = 28.dp,
    ) {
        // Icone inversee : quand le texte est visible, on propose de le masquer.
        TeddIcon(
            if (visible) "eye-off" else "eye",
            size = 16.dp,
            tint = TeddTokens.inkMuted,
        )
    }
}
