/*
 * Shows a modal dialog for editing one task's title, estimated duration, due date and recurrence,
 * then writes the task back through repos.tasks.update. The draft values live in local Compose
 * state keyed on task.id, so the dialog only touches the repository when Save is pressed. Save
 * launches the write in the composition's coroutine scope and calls onClose right away, without
 * waiting for the write to finish. Cancel and outside dismissal both call only onClose, so the
 * draft edits are dropped.
 */
package org.dortador.project.ui.objectives

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.valriza.db.Task

import kotlinx.coroutines.launch

import org.dortador.project.db.ParentKind
import org.dortador.project.db.TaskRecurrence
import org.dortador.project.db.TeddRepositories
import org.dortador.project.ui.TeddButton
import org.dortador.project.ui.TeddButtonKind
import org.dortador.project.ui.TeddButtonSize
import org.dortador.project.ui.TeddDateField
import org.dortador.project.ui.TeddDurationChips
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.TeddType

/**
 * The opt-in is needed for FlowRow, which lays out the recurrence chips.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
public fun MicroTaskEditor(
    task: Task,
    repos: TeddRepositories,
    onClose: () -> Unit,
): Unit {
    val scope = rememberCoroutineScope()
    // Each draft is keyed on task.id, so it starts again from the stored values when a different
    // task is passed in. Later changes to the same task's fields do not overwrite what the user is
    // typing.
    var title by remember(task.id) { mutableStateOf(task.title) }
    var estimated by remember(task.id) {
        // The stored Long minutes become an Int for the duration chips, and null means no duration
        // is chosen.
        mutableStateOf(task.estimated_minutes?.toInt())
    }
    // While editing, a missing due date is held as an empty string, and save turns a blank string
    // back into null.
    var dueDate by remember(task.id) { mutableStateOf(task.due_date ?: "") }
    var recurrence by remember(task.id) {
        mutableStateOf(TaskRecurrence.of(task.recurrence))
    }

    // Persists the edited fields in the background and closes the dialog.
    fun save() {
        // The trimmed title is read before launching, so the coroutine writes the value from the
        // moment of the click. For example, " Lire " is saved as "Lire".
        val newTitle = title.trim()
        scope.launch {
            // update takes every column by position, and each field not edited here is passed
            // through unchanged from task. The argument order must therefore match update's
            // parameter order exactly.
            repos.tasks.update(
                task.id,
                ParentKind.entries.firstOrNull { it.raw == task.parent_kind } ?: ParentKind.Standalone,
                task.parent_id,
                task.status_id,
                newTitle,
                task.description,
                task.status,
                task.priority,
                task.effort,
                dueDate.ifBlank { null },
                estimated?.toLong(),
                task.real_minutes,
                if (recurrence == TaskRecurrence.None) null else recurrence.key,
                task.pomodoro_pool_date,
                task.order_index,
                task.completed_at,
            )
        }
        // The dialog closes as soon as the write is launched, not when it completes.
        onClose()
    }

    // Turning off the platform default width lets the fixed 440.dp column width decide the
    // dialog's size.
    Dialog(
        onDismissRequest = onClose,
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
        ),
    ) {
        Column(
            modifier = Modifier.width(440.dp)
                .clip(
                    shape = RoundedCornerShape(TeddTokens.rXl),
                )
                .background(
                    color = TeddTokens.bg,
                    shape = RoundedCornerShape(TeddTokens.rXl),
                )
                .padding(all = 24.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(text = "Modifier la micro-tâche", color = TeddTokens.ink, style = TeddType.title2)
            Column {
                Text(
                    text = "INTITULÉ",
                    style = TeddType.overline,
                    color = TeddTokens.inkMuted,
                    modifier = Modifier.padding(bottom = 6.dp),
                )
                Box(
                    modifier = Modifier.fillMaxWidth()
                        .heightIn(min = 44.dp)
                        .clip(RoundedCornerShape(TeddTokens.rSm))
                        .background(TeddTokens.surfaceSunken, RoundedCornerShape(TeddTokens.rSm))
                        .padding(horizontal = 12.dp, vertical = 12.dp),
                    contentAlignment = Alignment.CenterStart,
                ) {
                    BasicTextField(
                        value = title,
                        onValueChange = { title = it },
                        modifier = Modifier.fillMaxWidth(),
                        textStyle = TeddType.body.copy(color = TeddTokens.ink, fontSize = 14.sp),
                        cursorBrush = SolidColor(TeddTokens.limeStrong),
                        decorationBox = { inner ->
                            if (title.isEmpty()) {
                                Text(text = "Un pas de 5 à 10 minutes…", color = TeddTokens.inkSubtle, fontSize = 14.sp)
                            }
                            inner()
                        },
                    )
                }
            }
            Column {
                Text(
                    text = "DURÉE",
                    style = TeddType.overline,
                    color = TeddTokens.inkMuted,
                    modifier = Modifier.padding(bottom = 6.dp),
                )
                // The chips show the current estimate and report each new choice back into the
                // draft.
                TeddDurationChips(
                    estimated,
                    { estimated = it },
                )
            }
            // The date field edits the string draft directly, and any blank value it produces is
            // saved as null.
            TeddDateField(
                "Échéance",
                dueDate,
                { dueDate = it },
            )
            Column {
                Text(
                    text = "RÉPÉTITION",
                    style = TeddType.overline,
                    color = TeddTokens.inkMuted,
                    modifier = Modifier.padding(bottom = 2.dp),
                )
                Text(
                    text = "Une tâche qui se répète revient d'elle-même à la date suivante quand tu la coches.",
                    modifier = Modifier.padding(bottom = 6.dp),
                    color = TeddTokens.inkMuted,
                    fontSize = 11.sp,
                )
                // FlowRow wraps the chips onto further lines when they do not fit in the 440.dp
                // width.
                FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    // One chip is drawn for each TaskRecurrence entry in declaration order, and
                    // only the entry equal to the draft is highlighted.
                    for (entry in TaskRecurrence.entries) {
                        val selected = recurrence == entry
                        val rowModifier = Modifier
                            .clip(RoundedCornerShape(TeddTokens.rFull))
                            .background(
                                if (selected) TeddTokens.limeStrong else TeddTokens.surfaceSunken,
                                RoundedCornerShape(TeddTokens.rFull),
                            )
                        // Each chip has its own remembered interaction source. With indication set
                        // to null, a tap changes the chip's colour but shows no ripple.
                        val interactionSource = remember { MutableInteractionSource() }
                        Box(
                            modifier = rowModifier.clickable(
                                interactionSource = interactionSource,
                                indication = null,
                                onClick = { recurrence = entry },
                            )
                                .padding(horizontal = 11.dp, vertical = 6.dp),
                            contentAlignment = Alignment.TopStart,
                        ) {
                            Text(
                                text = entry.labelFr,
                                color = if (selected) TeddTokens.onAction else TeddTokens.inkMuted,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.SemiBold,
                            )
                        }
                    }
                }
            }
            Spacer(modifier = Modifier.height(2.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // The weighted spacer takes up all free width, which pushes both buttons to the
                // right edge.
                Spacer(modifier = Modifier.weight(1.0f))
                TeddButton(
                    "Annuler",
                    onClose,
                    kind = TeddButtonKind.Secondary,
                    size = TeddButtonSize.Md,
                )
                // Save is enabled only when the title has a non-whitespace character. For example,
                // "  " disables it, while " Lire " enables it and is trimmed on save.
                TeddButton(
                    "Enregistrer",
                    { save() },
                    kind = TeddButtonKind.Primary,
                    size = TeddButtonSize.Md,
                    enabled = !title.isBlank(),
                )
            }
        }
    }
}
