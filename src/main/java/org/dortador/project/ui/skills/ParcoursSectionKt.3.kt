package org.dortador.project.ui.skills

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.selection.DisableSelection
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valriza.db.Task
import org.dortador.project.ui.InkButton
import org.dortador.project.ui.InkGhostButton
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.TeddType

// A large numeral with an uppercase caption below it.
@Composable
private fun PreviewNumber(label: String, numeral: String) {
    Column {
        Text(
            text = numeral,
            style = TeddType.numeral,
            fontSize = 20.sp,
            color = TeddTokens.ink,
            lineHeight = 24.sp,
        )
        Text(
            text = label.uppercase(),
            style = TeddType.overline,
            color = TeddTokens.inkMuted,
        )
    }
}

// The "Lancer N min" and "Fait" buttons of a block, kept out of text selection.
// "Lancer N min" is only shown when there is a launch handler.
@Composable
private fun ColumnScope.renderBlockBody(task: Task, model: SkillsModel, onDrillCard: ((Task, Long) -> Unit)?) {
    DisableSelection {
        FlowRow(
            modifier = Modifier.padding(top = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            if (onDrillCard != null) {
                val drillEstimate = task.estimated_minutes ?: 25L
                val drillLabel = "Lancer $drillEstimate min"
                // The same 25-minute fallback feeds both the label and the callback, so a task
                // with no estimate shows "Lancer 25 min" and passes 25; change both together.
                InkButton(onClick = { onDrillCard(task, task.estimated_minutes ?: 25L) }, label = drillLabel) {
                }
            }
            InkGhostButton(onClick = { model.toggleTaskStatus(task) }, label = "Fait") {
            }
        }
    }
}

// Body of a project step: the level name and description, the step summary,
// then an action row for each of the project's own tasks.
@Composable
private fun ProjectStepBody(stats: ParcoursStepStats, model: SkillsModel, onOpenObjective: (String) -> Unit, onDrillCard: ((Task, Long) -> Unit)?) {
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        val levelName = stats.step.level_name
        if (levelName != null) {
            Column {
                Text(text = "PALIER · ${levelName.uppercase()}", style = TeddType.overline, color = TeddTokens.limeStrong)
                val levelDesc = stats.step.level_desc
                // The description only appears under a level name, so it stays hidden whenever
                // level_name is null.
                if (levelDesc != null) {
                    Text(text = levelDesc, style = TeddType.bodyLg, fontSize = 13.5.sp, color = TeddTokens.inkMuted)
                }
            }
        }
        val summary = stats.step.summary
        if (summary != null) {
            Text(text = summary, style = TeddType.bodyLg, fontSize = 13.5.sp, color = TeddTokens.inkMuted)
        }
        val projectId = stats.step.project_id
        // Without a project_id the step shows no action rows and no text content.
        if (projectId != null) {
            // Only tasks whose parent_kind is "project" get an action row; tasks of other kinds
            // under this project are skipped.
            val actions = model.tasksOf(projectId).filter { it.parent_kind == "project" }
            actions.forEach { task ->
                ActionRow(task, model, onDrillCard)
            }
            // The text content is kept out of text selection, like the block buttons.
            DisableSelection {
                ParcoursTextContent(projectId, onOpenObjective)
            }
        }
    }
}
