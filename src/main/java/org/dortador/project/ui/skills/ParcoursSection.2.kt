package org.dortador.project.ui.skills

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.selection.DisableSelection
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valriza.db.Task
import java.util.Locale
import org.dortador.project.ui.TeddTokenStyles
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.TeddType

/** Micro-étape — grise et rayée quand cochée. */
@Composable
private fun MicroRow(task: Task, model: SkillsModel, composeFunction: ((Task, Long) -> Unit)?) {
    // Read once, so the checkbox, the strike-through and the chip state agree within one
    // composition.
    val done = model.isDone(task)
    Row(
        modifier = Modifier.fillMaxWidth().padding(start = 2.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        TaskCheck(done = done, action = { model.toggleTask(task) })
        Text(
            text = task.title,
            color = if (done) TeddTokens.inkMuted else TeddTokens.ink,
            fontSize = 12.5.sp,
            textDecoration = if (done) TextDecoration.LineThrough else null,
            modifier = Modifier.weight(1f).padding(end = 4.dp),
        )
        // Locale.ROOT keeps the upper-cased label the same on every device locale, so a Turkish
        // "i" cannot turn into a dotted capital.
        task.kind?.let { kind ->
            Text(
                text = kind.uppercase(Locale.ROOT),
                color = TeddTokens.inkMuted,
                fontSize = 9.sp,
                style = TeddType.overline,
            )
        }
        // A task with no estimate gets no chip. The Long is computed once, so the label and the
        // callback always carry the same number.
        task.estimated_minutes?.let { min ->
            val minutes = min.toLong()
            // The estimate chip is only tappable while the task is still open and a callback is given.
            val tappable = composeFunction != null && !done
            // The clip comes first so the fill and the tap area follow the rounded shape. Padding
            // is applied after clickable, so the padded area is tappable too. With indication =
            // null, a tap shows no ripple.
            Box(
                modifier = Modifier
                    .clip(TeddTokenStyles.shapeFull(TeddTokens))
                    .background(
                        if (tappable) TeddTokens.limeSoft else TeddTokens.surfaceSunk,
                        TeddTokenStyles.shapeFull(TeddTokens),
                    )
                    .then(
                        if (tappable) Modifier.clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = { composeFunction?.invoke(task, minutes) },
                        ) else Modifier,
                    )
                    .padding(horizontal = 8.dp, vertical = 3.dp),
            ) {
                // Keeps the chip label out of any enclosing text selection, so a tap on the chip
                // acts only as a click.
                DisableSelection {
                    Text(
                        text = "$minutes min",
                        color = if (tappable) TeddTokens.limeStrong else TeddTokens.inkMuted,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
            }
        }
    }
}

/** Corps d'une étape module : résumé puis objectifs. */
@Composable
private fun ModuleStepBody(
    stats: ParcoursStepStats,
    model: SkillsModel,
    expandedAll: Boolean,
    emitter: (Task) -> Unit,
    composeFunction: ((Task, Long) -> Unit)?,
) {
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // With no summary, the objectives start at the top.
        stats.step.summary?.let { summary ->
            Text(
                text = summary,
                color = TeddTokens.inkMuted,
                fontSize = 13.5.sp,
                style = TeddType.bodyLg,
            )
        }
        stats.objectives.forEach { ObjectiveBlock(it, model, emitter, composeFunction) }
    }
}
