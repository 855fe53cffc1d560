/*
 * Draws a card for an objective whose deadline has passed while its status is not "done", so the
 * user can write a reflection on the missed attempt, set a new deadline or clear it, and read
 * earlier reflections. If either condition fails, the composable returns before drawing anything.
 * Reflections come from a repository flow collected as state, and the next attempt number is
 * derived from them. Writes run in coroutines launched from the composition's scope, so the card
 * redraws from the observed flow rather than from local copies.
 */
package org.dortador.project.ui.objectives

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import com.valriza.db.Objective
import kotlinx.coroutines.launch
import org.dortador.project.core.CoreFacts
import org.dortador.project.core.LocalCoreSession
import org.dortador.project.db.TeddRepositories
import org.dortador.project.ui.TeddButton
import org.dortador.project.ui.TeddButtonKind
import org.dortador.project.ui.TeddButtonSize
import org.dortador.project.ui.TeddCard
import org.dortador.project.ui.TeddDateField
import org.dortador.project.ui.TeddDates
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.TeddType

@Composable
fun ObjectivePastDeadlineBlock(objective: Objective, repos: TeddRepositories) {
    val deadline = objective.deadline
    // A null, empty or whitespace-only deadline means there is nothing to reflect on, so nothing
    // is drawn.
    if (deadline.isNullOrBlank()) return
    // A status of "done" hides the card even when the date has passed; isOverdue is only called
    // for unfinished objectives.
    val overdue = objective.status != "done" && isOverdue(deadline)
    if (!overdue) return

    // Starts as an empty list until the flow first emits, so the first frame always shows attempt
    // 1 and no history.
    val reflections by repos.reflections.observeByObjective(objective.id).collectAsState(emptyList())
    val core = LocalCoreSession.current
    // Keyed on id and deadline, so the missed-goal fact is recorded once per entry into
    // composition for that pair, and again if the deadline changes. With no core session in scope,
    // nothing is recorded.
    LaunchedEffect(objective.id, deadline) {
        core?.record("1ebb51ce-dca7-49b5-b657-401e32ca348d", CoreFacts.goalMissed(objective.id, objective.title))
    }
    // Keying remember on objective.id discards the draft and the date-picker flag when a different
    // objective is shown.
    var reflection by remember(objective.id) { mutableStateOf("") }
    var showNewDate by remember(objective.id) { mutableStateOf(false) }
    // One more than the highest stored attempt, not the count: attempts 1 and 3 give 4, and no
    // reflections give 0 + 1 = 1.
    val nextAttempt = (reflections.maxOfOrNull { it.attempt } ?: 0L) + 1
    val scope = rememberCoroutineScope()

    TeddCard(padding = PaddingValues(16.dp)) {
        // If formatShort returns null, the raw deadline string is shown instead.
        Text(
            text = "ÉCHÉANCE PASSÉE · ${TeddDates.formatShort(deadline) ?: deadline} · TENTATIVE N°$nextAttempt",
            style = TeddType.overline,
            color = TeddTokens.inkMuted,
        )
        Text(
            text = "Qu'as-tu appris de cette tentative qui servira demain ?",
            modifier = Modifier.padding(top = 8.dp, bottom = 10.dp),
            style = TeddType.bodyLg,
            color = TeddTokens.ink,
        )
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 72.dp)
                .clip(RoundedCornerShape(TeddTokens.rSm))
                .background(TeddTokens.surfaceSunken)
                .padding(12.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // decorationBox shows the placeholder only while the draft is empty; inner() must
            // still be called every time, or the editable text is not drawn.
            BasicTextField(
                value = reflection,
                onValueChange = { reflection = it },
                modifier = Modifier.fillMaxWidth(),
                textStyle = TeddType.bodyLg.copy(color = TeddTokens.ink, fontSize = 14.sp, lineHeight = 21.sp),
                cursorBrush = SolidColor(TeddTokens.limeStrong),
                decorationBox = { inner ->
                    if (reflection.isEmpty()) {
                        Text(
                            text = "Ce que la tentative t'a appris, en une ou deux phrases…",
                            color = TeddTokens.inkSubtle,
                            fontSize = 14.sp,
                            style = TeddType.bodyLg,
                        )
                    }
                    inner()
                },
            )
        }
        Row(
            modifier = Modifier.fillMaxWidth().padding(top = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Enabled only for non-blank text. The draft is read into a local before launching, so
            // the coroutine saves the text as it was at click time, tagged with the deadline that
            // was missed.
            TeddButton(
                text = "Enregistrer la réflexion",
                kind = TeddButtonKind.Primary,
                size = TeddButtonSize.Sm,
                enabled = reflection.isNotBlank(),
                onClick = {
                    val text = reflection
                    scope.launch { repos.reflections.record(objective.id, deadline, text) }
                },
            )
            // Two-step button: the first click only reveals the date field, and a click while it
            // is shown clears the deadline by passing null.
            TeddButton(
                text = if (showNewDate) "Garder sans échéance" else "Nouvelle échéance",
                kind = TeddButtonKind.Secondary,
                size = TeddButtonSize.Sm,
                onClick = {
                    if (showNewDate) scope.launch { setObjectiveDeadline(repos, objective, null) }
                    else showNewDate = true
                },
            )
        }
        if (showNewDate) {
            // Starts empty each time it appears. Any chosen date is saved as the new deadline and
            // the field is hidden again.
            TeddDateField(
                value = "",
                onValueChange = { newDate ->
                    scope.launch { setObjectiveDeadline(repos, objective, newDate) }
                    showNewDate = false
                },
                modifier = Modifier.padding(top = 10.dp),
                label = "Choisir la nouvelle échéance",
            )
        }
        if (reflections.isNotEmpty()) {
            Column(Modifier.padding(top = 12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Sorts a copy so the newest attempt is listed first; the collected list keeps its
                // order.
                reflections.sortedByDescending { it.attempt }.forEach { item ->
                    Column {
                        Text("Tentative n°${item.attempt}", style = TeddType.overline, color = TeddTokens.inkMuted)
                        Text("« ${item.text} »", style = TeddType.bodyLg, color = TeddTokens.inkMuted, fontSize = 14.sp, lineHeight = 21.sp)
                    }
                }
            }
        }
        // Shown whatever the state above, under every overdue card.
        Text(
            text = "Aucune pénalité. L'objectif reste ouvert.",
            modifier = Modifier.padding(top = 10.dp),
            color = TeddTokens.inkMuted,
            fontSize = 11.5.sp,
        )
    }
}
