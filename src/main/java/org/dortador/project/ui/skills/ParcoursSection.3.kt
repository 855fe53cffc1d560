package org.dortador.project.ui.skills

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.selection.DisableSelection
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.valriza.db.Objective
import com.valriza.db.Task
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.TeddType

// One objective row; a tap toggles its description, milestones and tasks.
@Composable
fun ObjectiveBlock(
    obj: Objective,
    model: SkillsModel,
    onNavigate: (Objective) -> Unit,
    content: ((Task, Boolean) -> Unit)?,
) {
    // Keyed on obj.id, so a row reused for another objective starts collapsed instead of
    // inheriting the previous expansion.
    var expanded by remember(obj.id) { mutableStateOf(false) }
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Row(
            Modifier
                .fillMaxWidth()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                ) { expanded = !expanded },
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                obj.title, color = TeddTokens.ink, fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold, modifier = Modifier.weight(1f),
            )
            // Progress is printed as stored, with no scaling: 40 shows as "40 %".
            Text("${obj.progress} %", color = TeddTokens.inkMuted, fontSize = 11.sp, style = TeddType.mono)
            // DisableSelection keeps "ouvrir" out of any enclosing text selection, so a press on
            // it acts as a tap instead of starting a selection.
            DisableSelection {
                // This inner clickable takes the tap itself, so "ouvrir" navigates without also
                // toggling the row.
                Text(
                    "ouvrir",
                    color = TeddTokens.limeStrong,
                    style = TeddType.overline,
                    modifier = Modifier.clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                    ) { onNavigate(obj) },
                )
            }
        }
        if (expanded) {
            // A null description adds nothing, and the milestones follow directly.
            obj.description?.let {
                Text(it, color = TeddTokens.inkMuted, fontSize = 12.5.sp, style = TeddType.bodyLg)
            }
            // Milestones and tasks are only queried while expanded, and again on each
            // recomposition.
            for (milestone in model.milestonesOf(obj.id)) {
                Column(
                    Modifier.padding(start = 8.dp, top = 4.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    Text(
                        milestone.title, color = TeddTokens.inkMuted,
                        fontSize = 12.5.sp, fontWeight = FontWeight.Medium,
                    )
                    for (task in model.tasksOf(milestone.id)) {
                        MicroRow(task, model, content)
                    }
                }
            }
        }
    }
}

// ─── Errors dialog ───────────────────────────────────────────────────────

@Composable
fun ParcoursErrorsDialog(errors: List<String>, onClose: () -> Unit) {
    // Without the platform default width, the dialog sizes to its content rather than the fixed
    // platform width.
    Dialog(onDismissRequest = onClose, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Surface {
            Column(Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Text("Erreurs PARCOURS", color = TeddTokens.ink)
                // An empty list leaves only the title and "Fermer".
                for (e in errors) {
                    Text("• $e", color = TeddTokens.inkMuted, style = TeddType.bodyLg)
                }
                Text(
                    "Fermer",
                    color = TeddTokens.limeStrong,
                    style = TeddType.overline,
                    modifier = Modifier.fillMaxWidth().clickable { onClose() },
                )
            }
        }
    }
}
