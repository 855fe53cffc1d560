package org.dortador.project.ui.skills

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.selection.DisableSelection
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valriza.db.Task
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.TeddType

@Composable
fun ActionRow(
    task: Task,
    model: SkillsModel,
    onReestimate: ((Task, Long) -> Unit)?,
) {
    // Read once here. It drives the checkbox state, the strikethrough and whether the estimate is
    // clickable.
    val done = model.isDone(task)
    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            // Keyed on model and task, so the same toggle lambda is reused across recompositions
            // until either one changes.
            TaskCheck(done, remember(model, task) { { model.toggle(task) } })
            Text(task.title,
                color = if (done) TeddTokens.inkMuted else TeddTokens.ink,
                fontSize = 13.sp, fontWeight = FontWeight.Medium,
                textDecoration = if (done) TextDecoration.LineThrough else null,
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 4.dp))
            // The estimate is clickable (to re-estimate) only while the task is open.
            task.estimated_minutes?.toLong()?.let { mins ->
                val interactive = onReestimate != null && !done
                // DisableSelection keeps the estimate out of any surrounding text selection, so a
                // press on it is handled as a click rather than as the start of a selection.
                DisableSelection {
                    // indication = null means no ripple, so the only cue that the estimate can be
                    // tapped is the lime colour.
                    Text(
                        formatMinutes(mins.toInt()),
                        color = if (interactive) TeddTokens.limeStrong else TeddTokens.inkMuted,
                        fontSize = 11.5.sp, style = TeddType.mono,
                        modifier = if (interactive) Modifier.clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = remember(onReestimate, task, mins) { { onReestimate?.invoke(task, mins) } }
                        ) else Modifier
                    )
                }
            }
        }
        // A null field hides its row, but an empty string still shows a labelled row.
        task.deliverable?.let { LabeledLine("Livrable", it) }
        task.acceptance?.let { LabeledLine("Critère", it) }
    }
}

@Composable
private fun LabeledLine(label: String, value: String) {
    Row(
        modifier = Modifier.padding(start = 32.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // The fixed 52dp label width lines up the values of both lines. The 2dp top padding lowers
        // the smaller label toward the larger value text.
        Text(label.uppercase(), color = TeddTokens.inkMuted, fontSize = 9.sp,
            style = TeddType.overline, modifier = Modifier.width(52.dp).padding(top = 2.dp))
        Text(value, color = TeddTokens.inkMuted, fontSize = 12.5.sp,
            style = TeddType.bodyLg, modifier = Modifier.weight(1f))
    }
}
