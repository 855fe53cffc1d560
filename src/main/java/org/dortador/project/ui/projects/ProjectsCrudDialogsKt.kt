package org.dortador.project.ui.projects

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valriza.db.ProjectStatus
import com.valriza.db.Skill
import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddTokens

/**
 * This is the fixed status palette. A new status defaults to its first entry.
 */
val colors = listOf("#6366F1", "#22D3EE", "#10B981", "#F59E0B", "#EF4444", "#EC4899", "#8B5CF6", "#0EA5E9")

val icons = listOf("target", "users", "book", "spark", "heart", "flame", "wallet", "calendar")

// One chip per skill; the selected chip is tinted with the skill's own color.
@Composable
private fun skillPickerRow(
    skills: List<Skill>,
    selectedId: String?,
    onSelect: (Skill) -> Unit
) {
    skills.forEach { s ->
        val active = s.id == selectedId
        // A skill color that fails to parse falls back to the lime token instead of throwing, so
        // one bad stored value cannot break the whole row.
        val tint = runCatching { Color(parseHexCrud(s.color)) }.getOrElse { TeddTokens.limeStrong }
        Row(
            Modifier
                .background(
                    if (active) tint.copy(alpha = 0.12f)
                    else TeddTokens.border.copy(alpha = 0.4f),
                    RoundedCornerShape(6.dp),
                )
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                ) { onSelect(s) }
                .padding(horizontal = 12.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            TeddIcon(name = s.icon, size = 12.dp, color = if (active) tint else TeddTokens.textSecondary, strokeWidth = 2.dp)
            Text(
                s.name,
                fontSize = 12.5.sp,
                fontWeight = if (active) FontWeight.SemiBold else FontWeight.Medium,
                color = if (active) tint else TeddTokens.textPrimary,
            )
        }
    }
}


// ─── Status form ───────────────────────────────────────────────────────────

@Composable
fun ProjectStatusFormDialog(
    status: ProjectStatus?,
    existingNames: List<String>,
    onClose: () -> Unit,
    onSave: (String, String, Boolean) -> Unit,
) {
    val isCreate = status == null
    // The form state is keyed on status, so opening the dialog for a different status resets every
    // field. A null status starts blank with the first palette color and non-terminal.
    var name by remember(status) { mutableStateOf(status?.name ?: "") }
    var color by remember(status) { mutableStateOf(status?.color ?: colors[0]) }
    // The terminal flag is stored as a Long, and only 1L reads as true. Any other value, including
    // null, starts the checkbox unchecked.
    var isTerminal by remember(status) { mutableStateOf(status?.is_terminal == 1L) }

    val trimmed = name.trim()
    // The duplicate check uses the trimmed name and ignores case, so "  backlog " clashes with an
    // existing "Backlog". An empty name is never reported as a duplicate.
    val nameDupe = trimmed.isNotEmpty() && existingNames.isNotEmpty() &&
        existingNames.any { it.equals(trimmed, ignoreCase = true) }
    // Whitespace-only names and duplicates both keep the primary button disabled.
    val canSave = trimmed.isNotEmpty() && !nameDupe

    CenterModal(onClose = onClose) {
            CrudDialogHeader(
                icon = "color",
                title = if (isCreate) "New status" else "Edit status",
                subtitle = "Drag to reorder inside the kanban column the active project view.",
                onClose = onClose,
            )
            MInput("Name", name, "Backlog · Doing · Waiting…", onChange = { name = it })
            CrudDialogError(if (nameDupe) "Already exists in this project" else null)

            Column(
                Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                Text("Color", fontSize = 11.sp, color = TeddTokens.textSecondary)
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    colors.forEach { c ->
                        val swatch = runCatching { Color(parseHexCrud(c)) }.getOrElse { TeddTokens.limeStrong }
                        Box(
                            Modifier
                                .size(24.dp)
                                .background(swatch, RoundedCornerShape(999.dp))
                                .border(
                                    if (color == c) 2.dp else 0.dp,
                                    if (color == c) Color.White else Color.Transparent,
                                    RoundedCornerShape(999.dp),
                                )
                                .clickable { color = c },
                        )
                    }
                }
            }

            Row(
                Modifier
                    .fillMaxWidth()
                    .background(TeddTokens.surfaceAlt, RoundedCornerShape(8.dp))
                    .border(1.dp, TeddTokens.border, RoundedCornerShape(8.dp))
                    .clickable { isTerminal = !isTerminal }
                    .padding(horizontal = 12.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                Box(
                    Modifier
                        .size(18.dp)
                        .border(1.5.dp, TeddTokens.border, RoundedCornerShape(4.dp))
                        .background(
                            if (isTerminal) TeddTokens.accent else Color.Transparent,
                            RoundedCornerShape(4.dp),
                        ),
                    contentAlignment = Alignment.Center,
                ) {
                    if (isTerminal) {
                        TeddIcon("check", size = 12.dp, color = TeddTokens.textOnAccent, strokeWidth = 2.5.dp)
                    }
                }
                Column(Modifier.weight(1f)) {
                    Text("Mark as terminal state", fontSize = 12.5.sp, fontWeight = FontWeight.Medium, color = TeddTokens.textPrimary)
                    Text(
                        "Tasks in this state marked done count toward the project's progress bar.",
                        fontSize = 10.5.sp,
                        color = TeddTokens.textSecondary,
                    )
                }
            }

            Row(
                Modifier
                    .fillMaxWidth()
                    .background(
                        TeddTokens.accentSoft.copy(alpha = 0.4f),
                        RoundedCornerShape(6.dp),
                    )
                    .padding(10.dp),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Text("⚠", fontSize = 12.sp, color = TeddTokens.accentStrong)
                Text(
                    "Don't delete states with tasks — drag them to another column first.",
                    fontSize = 10.5.sp,
                    color = TeddTokens.textPrimary,
                )
            }

            CrudDialogActions(
                onCancel = onClose,
                primaryLabel = if (isCreate) "Create status" else "Save",
                primaryEnabled = canSave,
                onPrimary = {
                    onSave(trimmed, color, isTerminal)
                },
            )
    }
}
