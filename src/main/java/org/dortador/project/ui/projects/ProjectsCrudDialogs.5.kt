package org.dortador.project.ui.projects

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valriza.db.Organization

import org.dortador.project.ui.TeddButton
import org.dortador.project.ui.TeddButtonKind
import org.dortador.project.ui.TeddButtonSize
import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddIconButton
import org.dortador.project.ui.TeddTokens

private val colors = listOf("#6366F1", "#22D3EE", "#10B981", "#F59E0B", "#EF4444", "#EC4899", "#8B5CF6", "#0EA5E9")

@Composable
fun OrganizationsManagerDialog(
    organizations: List<Organization>,
    onClose: () -> Unit,
    onEditOrg: (Organization) -> Unit,
    onDeleteOrg: (Organization) -> Unit,
    onCreateOrg: (String, String, String) -> Unit,
) {
    // These three values are remembered across recompositions. They reset only when the dialog
    // leaves composition.
    var nameInput by remember { mutableStateOf("") }
    // A new organisation starts with the first palette colour.
    var colorInput by remember { mutableStateOf(colors[0]) }
    // The default must match one of the icon names offered below so the picker shows a selection.
    var iconInput by remember { mutableStateOf("target") }
    val trimmed = nameInput.trim()
    // The duplicate check is case-insensitive and uses the trimmed input, so " perso " clashes
    // with an existing "Perso". Stored names are compared as they are. A blank input never counts
    // as taken, so no error shows on an empty field.
    val nameTaken = trimmed.isNotEmpty() && organizations.any { it.name.equals(trimmed, ignoreCase = true) }
    // Submitting needs a non-blank, unused name. This disables the add button instead of letting
    // the callback reject it.
    val canSubmit = trimmed.isNotEmpty() && !nameTaken

    // Tapping the dimmed backdrop closes the dialog. A null indication means the full-screen tap
    // area shows no ripple.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.42f))
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onClose),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier
                .widthIn(min = 440.dp, max = 520.dp)
                .heightIn(min = 360.dp, max = 620.dp)
                .clip(TeddTokens.shapeLg)
                .background(TeddTokens.surface, TeddTokens.shapeLg)
                .border(1.dp, TeddTokens.line, TeddTokens.shapeLg)
                // Swallows clicks so they don't reach the backdrop and close the dialog.
                .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = {}),
        ) {
            FormHeader("ORGANISATIONS", "Gérer mes organisations", onClose)

            // The weight gives the list whatever height the add form leaves inside the 620 dp cap.
            // The list scrolls while the form stays pinned at the bottom.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 22.dp, vertical = 14.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // With no organisations, a hint is shown instead of an empty scroll area.
                if (organizations.isEmpty()) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(TeddTokens.shapeMd)
                            .background(TeddTokens.surfaceSunken, TeddTokens.shapeMd)
                            .border(1.dp, TeddTokens.line, TeddTokens.shapeMd)
                            .padding(16.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text("Aucune organisation. Crée-en une ci-dessous.", fontSize = 12.sp, color = TeddTokens.inkMuted)
                    }
                } else {
                    organizations.forEach { org ->
                        val color = runCatching { Color(parseHexCrud(org.color)) }.getOrElse { TeddTokens.limeStrong }
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clip(TeddTokens.shapeMd)
                                .background(TeddTokens.surface, TeddTokens.shapeMd)
                                .border(1.dp, TeddTokens.line, TeddTokens.shapeMd)
                                .padding(horizontal = 12.dp, vertical = 10.dp),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(10.dp),
                        ) {
                            Box(
                                modifier = Modifier
                                    .size(28.dp)
                                    .clip(TeddTokens.shapeMd)
                                    .background(color.copy(alpha = 0.15f), TeddTokens.shapeMd),
                                contentAlignment = Alignment.Center,
                            ) {
                                TeddIcon(name = org.icon, size = 14.dp, color = color, strokeWidth = 2.dp)
                            }
                            Text(
                                org.name,
                                modifier = Modifier.weight(1f),
                                color = TeddTokens.ink,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.Medium,
                            )
                            TeddIconButton(
                                onClick = { onEditOrg(org) },
                                size = 28.dp,
                            ) { TeddIcon("SETTINGS_ICON", size = 13.dp) }
                            TeddIconButton(
                                onClick = { onDeleteOrg(org) },
                                size = 28.dp,
                            ) { TeddIcon("TRASH_ICON", size = 13.dp) }
                        }
                    }
                }
            }

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .border(1.dp, TeddTokens.line)
                    .background(TeddTokens.surfaceSunken)
                    .padding(22.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                Text(
                    "AJOUTER UNE ORGANISATION",
                    fontSize = 11.sp,
                    fontWeight = FontWeight.SemiBold,
                    letterSpacing = 0.6.sp,
                    color = TeddTokens.inkMuted,
                )
                EntityNameField(
                    value = nameInput,
                    onChange = { nameInput = it },
                    label = "Nom de l'organisation",
                    error = if (nameTaken) "Une organisation avec ce nom existe déjà." else null,
                )
                // The chosen colour also tints the icon previews below, so users see the final
                // look before adding.
                EntityColorPicker(value = colorInput, onChange = { colorInput = it })
                EntityIconPicker(
                    icons = listOf("target", "users", "book", "spark", "heart", "flame", "wallet", "calendar"),
                    value = iconInput,
                    color = colorInput,
                    onChange = { iconInput = it },
                )
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                    TeddButton(
                        "Ajouter",
                        {
                            // The callback gets the trimmed name, the same value that was checked
                            // against the list. Afterwards only the name is cleared; the colour
                            // and icon stay selected for the next entry.
                            onCreateOrg(trimmed, colorInput, iconInput)
                            nameInput = ""
                        },
                        kind = TeddButtonKind.Primary,
                        size = TeddButtonSize.Md,
                        enabled = canSubmit,
                    ) { TeddIcon("PLUS_ICON", size = 13.dp) }
                }
            }
        }
    }
}
