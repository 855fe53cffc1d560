package org.dortador.project.ui.projects

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import org.dortador.project.ui.TeddButton
import org.dortador.project.ui.TeddButtonKind
import org.dortador.project.ui.TeddButtonSize
import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.teddBorder
import org.dortador.project.ui.teddCardClip
import org.dortador.project.ui.teddClip
import org.dortador.project.ui.teddMediumRadius
import org.dortador.project.ui.teddOutline

import com.valriza.db.teddSmallRadius

@Composable
fun ProjectsConfirmDelete(
    title: String,
    itemName: String,
    description: String,
    onCancel: () -> Unit,
    onConfirm: () -> Unit,
) {
    // Shared with the scrim's clickable; with indication = null, a tap outside the card cancels
    // without any ripple.
    val interaction = remember { MutableInteractionSource() }
    // Full-screen scrim at 42% black; any tap that reaches it calls onCancel, so closing the
    // dialog this way never confirms.
    Box(
        Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.42f))
            .clickable(interactionSource = interaction, indication = null, onClick = onCancel),
        contentAlignment = Alignment.Center,
    ) {
        val tokens = TeddTokens
        // Fixed 380.dp width, so the card does not stretch with the screen.
        Column(
            Modifier
                .width(380.dp)
                .teddCardClip()
                .teddMediumRadius(tokens.surface)
                .teddBorder(1.dp, tokens.line)
                // Swallows taps so they don't reach the dismissing scrim behind the card.
                .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = {})
                .padding(22.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                Box(
                    Modifier
                        .size(40.dp)
                        .teddClip()
                        .teddSmallRadius(tokens.dangerSoft),
                    contentAlignment = Alignment.Center,
                ) {
                    TeddIcon("trash", size = 18.dp, tint = tokens.danger)
                }
                Column {
                    Text(title, color = tokens.ink, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
                    Text(description, color = tokens.inkMuted, fontSize = 12.sp)
                }
            }
            Column(
                Modifier
                    .fillMaxWidth()
                    .teddClip()
                    .teddSmallRadius(tokens.surfaceSunken)
                    .teddOutline(1.dp, tokens.line)
                    .padding(12.dp),
            ) {
                // The item name is wrapped in French guillemets, so an empty name still shows as
                // "«  »".
                Text("« $itemName »", color = tokens.ink, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
            }
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End)) {
                TeddButton("Annuler", onClick = onCancel, kind = TeddButtonKind.Secondary, size = TeddButtonSize.Md)
                // Only this button calls onConfirm; the scrim and "Annuler" both route to
                // onCancel.
                TeddButton("Supprimer", onClick = onConfirm, kind = TeddButtonKind.Danger, size = TeddButtonSize.Md)
            }
        }
    }
}

/**
 * Every entry is "#RRGGBB", the only form parseHexCrud accepts; for example "#10B981" becomes
 * 0xFF10B981.
 */
val projectColorPalette: List<String> = listOf("#6366F1", "#22D3EE", "#10B981", "#F59E0B", "#EF4444", "#EC4899", "#8B5CF6", "#0EA5E9")

private val iconNames = listOf("target", "users", "book", "spark", "heart", "flame", "wallet", "calendar")

private val alternateIcons = listOf("target", "focus", "spark", "flame", "grid", "list", "note", "calendar")

/**
 * Index 0 is null, meaning no tag background; callers reading this list must handle null before
 * passing a value to parseHexCrud.
 */
private val tagBackgrounds: List<String?> = listOf(null, "#FEF3C7", "#D1FAE5", "#DBEAFE", "#FCE7F3", "#EDE9FE")

// Parses "#RRGGBB" into an opaque ARGB value.
fun parseHexCrud(hex: String): Long = 0xFF000000 or hex.removePrefix("#").toLong(16)
