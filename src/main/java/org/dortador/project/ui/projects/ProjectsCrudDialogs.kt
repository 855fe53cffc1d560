package org.dortador.project.ui.projects

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.dortador.project.ui.LocalUseFullScreenForm
import org.dortador.project.ui.TeddTokens

val colors = listOf("#6366F1", "#22D3EE", "#10B981", "#F59E0B", "#EF4444", "#EC4899", "#8B5CF6", "#0EA5E9")
val iconNames = listOf("target", "users", "book", "spark", "heart", "flame", "wallet", "calendar")
val alternateIcons = listOf("target", "focus", "spark", "flame", "grid", "list", "note", "calendar")
/**
 * The first entry is null, so readers of this list must handle a missing background.
 */
val tagBackgrounds = listOf<String?>(null, "#FEF3C7", "#D1FAE5", "#DBEAFE", "#FCE7F3", "#EDE9FE")

// Commun : conteneur centré en boîte arrondie pour les sheets modales
@Composable
private fun CenterModal(
    onDismiss: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    // In full-screen mode there is no backdrop, so tapping outside cannot dismiss. imePadding
    // keeps the content above the keyboard.
    if (LocalUseFullScreenForm.current) {
        Column(
            Modifier.fillMaxSize().background(TeddTokens.bg).imePadding(),
        ) { content() }
    } else {
        val ip = remember { MutableInteractionSource() }
        // A tap anywhere on the dimmed backdrop calls onDismiss. The null indication means no
        // ripple is drawn over the whole screen.
        Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.42f)).clickable(interactionSource = ip, indication = null, onClick = onDismiss), contentAlignment = Alignment.Center) {
            val cardIp = remember { MutableInteractionSource() }
            // The no-op click consumes taps inside the card, so they never reach the backdrop and
            // close the modal.
            Column(
                Modifier
                    .widthIn(min = 440.dp, max = 520.dp)
                    .heightIn(min = 360.dp, max = 600.dp)
                    .clip(RoundedCornerShape(TeddTokens.rLg))
                    .background(TeddTokens.surface)
                    .border(1.dp, TeddTokens.line, RoundedCornerShape(TeddTokens.rLg))
                    .clickable(interactionSource = cardIp, indication = null, onClick = {}),
            ) { content() }
        }
    }
}

// ── Sélecteur de couleur partagé (entité) ─────────────────────────────────────────

@Composable
fun EntityColorPicker(value: String, onChange: (String) -> Unit) {
    Column {
        Text("Couleur", color = TeddTokens.inkMuted, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
        Spacer(Modifier.height(8.dp))
        FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            colors.forEach { c ->
                // Falls back to the accent colour when the hex value cannot be parsed
                val col = runCatching { Color(parseHexCrud(c)) }.getOrElse { TeddTokens.limeStrong }
                // The comparison ignores case, so a stored "#6366f1" still marks "#6366F1" as
                // selected. onChange always returns the list's own spelling.
                val isSel = value.equals(c, ignoreCase = true)
                // This remember is keyed by call position inside forEach, which stays stable only
                // because colors is a fixed list.
                val cIp = remember { MutableInteractionSource() }
                // The selected swatch grows from 28dp to 32dp and gains a border.
                Box(
                    Modifier
                        .size(if (isSel) 32.dp else 28.dp)
                        .clip(CircleShape)
                        .background(col, CircleShape)
                        .then(if (isSel) Modifier.border(2.dp, TeddTokens.ink, CircleShape) else Modifier)
                        .clickable(interactionSource = cIp, indication = null, onClick = { onChange(c) }),
                )
            }
        }
    }
}
