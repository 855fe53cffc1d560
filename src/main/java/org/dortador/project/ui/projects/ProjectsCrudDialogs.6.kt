package org.dortador.project.ui.projects

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valriza.db.Project
import com.valriza.db.Skill
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.TeddType

/** Modal header: an eyebrow line, a title and a close button. */
@Composable
fun FormHeader(eyebrow: String, title: String, onClose: () -> Unit) {
    val caps = androidx.compose.ui.text.TextStyle(
        letterSpacing = 1.5.sp, fontSize = TeddType.overline.fontSize,
        fontWeight = androidx.compose.ui.text.font.FontWeight.SemiBold,
    )
    Row(Modifier.fillMaxWidth().padding(horizontal = 22.dp, vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(eyebrow, style = caps, color = TeddTokens.inkMuted)
            Spacer(Modifier.height(2.dp))
            Text(title, style = TeddType.modalTitle, color = TeddTokens.ink)
        }
        Box(Modifier.size(30.dp).clickable(onClick = onClose), contentAlignment = Alignment.Center) {
            Text("✕", style = TeddType.smText, color = TeddTokens.inkMuted)
        }
    }
}

/** Preset project colours; the first one is the default. */
val colors = listOf("#6366F1","#22D3EE","#10B981","#F59E0B","#EF4444","#EC4899","#8B5CF6","#0EA5E9")

/** Icon keys offered by the icon picker; the first one is the default. */
val icons = listOf("target", "focus", "spark", "flame", "grid", "list", "note", "calendar")

@Composable
private fun FormFooter(canSave: Boolean, isNew: Boolean, onClose: () -> Unit, onSave: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().background(TeddTokens.paperSunken)
            .border(BorderStroke(0.5.dp, TeddTokens.inkDark.copy(alpha = 0.10f)))
            .padding(horizontal = 22.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.aligned(Alignment.End),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(Modifier.clip(RoundedCornerShape(7.dp)).background(TeddTokens.paperCard)
            .border(BorderStroke(0.5.dp, TeddTokens.inkDark.copy(alpha = 0.10f)), RoundedCornerShape(7.dp))
            .clickable(onClick = onClose).padding(horizontal = 14.dp, vertical = 8.dp)) {
            Text("Cancel", style = TeddType.smText, color = TeddTokens.ink)
        }
        Spacer(Modifier.width(8.dp))
        Box(
            Modifier
                .clip(RoundedCornerShape(7.dp))
                .background(if (canSave) TeddTokens.inkDark else TeddTokens.inkDark.copy(alpha = 0.12f))
                .clickable(enabled = canSave, onClick = onSave)
                .padding(horizontal = 16.dp, vertical = 8.dp),
        ) {
            Text(
                if (isNew) "Create project" else "Save changes",
                style = TeddType.smText, color = TeddTokens.paperCard,
            )
        }
    }
}

/** Create/edit dialog for a project; a null [project] means a new one. */
@Composable
fun ProjectFormDialog(
    project: Project?,
    organizationName: String,
    existingNames: List<String>,
    skills: List<Skill> = emptyList(),
    onClose: () -> Unit,
    onSave: (String, String, String, String, String, String?) -> Unit,
) {
    val isNew = project == null
    // Keyed on project so that opening the dialog for a different project, or switching between
    // edit and create, resets every field instead of keeping the previous edits.
    var name by remember(project) { mutableStateOf(project?.name ?: "") }
    // A new project starts with the first preset colour and the first icon.
    var color by remember(project) { mutableStateOf(project?.color ?: colors[0]) }
    var icon by remember(project) { mutableStateOf(project?.icon ?: icons[0]) }
    var description by remember(project) { mutableStateOf(project?.description ?: "") }
    var objectives by remember(project) { mutableStateOf(project?.objectives ?: "") }
    // Kept even when the skill picker is hidden, so an existing project's skill is saved back
    // unchanged when no skills are passed in.
    var skillId by remember(project) { mutableStateOf(project?.skill_id) }
    // The trimmed name is used both for the checks below and as the saved value, so surrounding
    // spaces never reach onSave.
    val trimmed = name.trim()
    // Names are compared case-insensitively against the other projects of the organisation.
    val duplicate = trimmed.isNotEmpty() && existingNames.any { it.equals(trimmed, ignoreCase = true) }
    // Example: typing "  Alpha " when "alpha" already exists trims to "Alpha", matches
    // case-insensitively, and disables saving. A blank name is never flagged as a duplicate but
    // still cannot be saved.
    val canSave = trimmed.isNotEmpty() && !duplicate
    CenterModal(onClose) {
        FormHeader(
            if (isNew) "NOUVEAU PROJET · $organizationName" else "MODIFIER LE PROJET",
            if (isNew) "Crée un projet" else name.ifBlank { "Sans titre" },
            onClose,
        )
        Column(
            Modifier.weight(1f, fill = true).fillMaxWidth().verticalScroll(rememberScrollState()).padding(22.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            EntityNameField(
                name, { name = it }, "Nom du projet",
                if (duplicate) "Un projet avec ce nom existe déjà dans cette organisation." else null,
            )
            if (skills.isNotEmpty()) {
                ProjectSkillPicker(skills, skillId, { skillId = it })
            }
            EntityDescriptionField(description, { description = it })
            EntityDescriptionField(
                objectives, { objectives = it }, "Objectifs",
                "Ce que ce projet doit accomplir (optionnel)…",
            )
            EntityColorPicker(color, { color = it })
            EntityIconPicker(icons, icon, color, { icon = it })
        }
        FormFooter(canSave, isNew, onClose) {
            // Every argument before the skill id is a String, so the compiler cannot catch a
            // swapped order. It is name, colour, icon, description, objectives. Only the name is
            // trimmed; description and objectives are passed as typed.
            onSave(trimmed, color, icon, description, objectives, skillId)
        }
    }
}

/** Optional skill the project's building time counts towards. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun ProjectSkillPicker(skills: List<Skill>, selectedId: String?, onSelect: (String?) -> Unit) {
    Column {
        Text(
            "COMPÉTENCE",
            Modifier.padding(bottom = 2.dp),
            color = TeddTokens.inkMuted,
            style = TeddType.overline,
        )
        Text(
            "Le temps passé à construire comptera dans ses heures.",
            Modifier.padding(bottom = 6.dp),
            color = TeddTokens.inkMuted,
            fontSize = 11.sp,
        )
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            skills.forEach { skill ->
                val selected = skill.id == selectedId
                Box(
                    Modifier
                        .clip(RoundedCornerShape(7.dp))
                        .background(if (selected) TeddTokens.inkDark else TeddTokens.paperCard)
                        .clickable { onSelect(if (selected) null else skill.id) }
                        .padding(horizontal = 10.dp, vertical = 6.dp),
                ) {
                    Text(
                        skill.name,
                        style = TeddType.smText,
                        color = if (selected) TeddTokens.paperCard else TeddTokens.ink,
                    )
                }
            }
        }
    }
}
