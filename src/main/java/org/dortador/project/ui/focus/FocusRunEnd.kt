/*
 * Shows a dialog at the end of a focus run that asks for a one-sentence note, lets the user tag a
 * skill, and passes the note to one of the model's actions. FocusRunEnd reads model.finishedRun
 * and draws a scrollable card inside a Dialog. SkillPicker reads model.skills and
 * finished.skillId, and it changes the tag only through model.tagRunSkill. The note is held in
 * local Compose state and is passed by value to saveRunNote, commitAndStart or commitAndBreak.
 */
package org.dortador.project.ui.focus

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import org.dortador.project.ui.DecisionOption
import org.dortador.project.ui.TeddButton
import org.dortador.project.ui.TeddButtonKind
import org.dortador.project.ui.TeddButtonSize
import org.dortador.project.ui.TeddDecision
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.TeddType
import org.dortador.project.ui.teddSurface

@Composable
fun FocusRunEnd(model: FocusModel) {
    // With no finished run nothing is composed, not even the Dialog, so the dialog closes as soon
    // as the model clears finishedRun.
    val finished = model.finishedRun ?: return
    // Conservé entre les recompositions mais réinitialisé quand la course terminée change
    // (clé = rowId).
    val note = remember(finished.rowId) { mutableStateOf("") }
    // This stays null when the run has no item, and resolveMeta is called only when an item
    // exists.
    val itemTitle = finished.item?.let { model.resolveMeta(it).title }

    // A back press or a tap outside calls the same dismissRun as the skip button, and neither one
    // passes the typed note.
    Dialog(
        onDismissRequest = { model.dismissRun() },
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        // The order of modifiers matters here. With usePlatformDefaultWidth false, widthIn and
        // fillMaxWidth give a card that spans the screen up to 520dp. The first 16dp padding is a
        // margin outside the surface. heightIn sits before verticalScroll, so content taller than
        // 560dp scrolls inside the card, and the 22dp padding is inside the scrolled area.
        Column(
            Modifier.widthIn(max = 520.dp).fillMaxWidth().padding(16.dp)
                .teddSurface(RoundedCornerShape(TeddTokens.rXl), elevation = 12.dp)
                .heightIn(max = 560.dp).verticalScroll(rememberScrollState()).padding(22.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            // For example, a completed 25-minute run on an item titled "Chapitre 3" reads "COURSE
            // TERMINÉE · 25 MIN · CHAPITRE 3", because uppercase applies to the whole string,
            // title included.
            Text(
                text = buildString {
                    append(if (finished.run.completed) "Course terminée" else "Course arrêtée")
                    append(" · ${finished.run.minutes} min")
                    if (itemTitle != null) append(" · $itemTitle")
                }.uppercase(),
                style = TeddType.overline,
                color = TeddTokens.inkMuted,
            )
            Text("Une phrase sur ce que tu as compris ?", style = TeddType.quote, color = TeddTokens.ink)
            Box(
                Modifier.fillMaxWidth().heightIn(min = 96.dp).clip(RoundedCornerShape(8.dp))
                    .background(TeddTokens.surfaceSunken).padding(12.dp),
            ) {
                // The placeholder is drawn only while the note is empty, and inner() is always
                // called after it, so the cursor and the typed text still render.
                BasicTextField(
                    value = note.value,
                    onValueChange = { note.value = it },
                    textStyle = TeddType.bodyLg.copy(color = TeddTokens.ink, fontSize = 15.sp, lineHeight = 22.sp),
                    cursorBrush = SolidColor(TeddTokens.limeStrong),
                    modifier = Modifier.fillMaxWidth(),
                    decorationBox = { inner ->
                        if (note.value.isEmpty()) {
                            Text(
                                "Ce que tu as compris, ou ce qui bloque encore…",
                                style = TeddType.bodyLg,
                                color = TeddTokens.inkSubtle,
                                fontSize = 15.sp,
                            )
                        }
                        inner()
                    },
                )
            }

            // Compétence travaillée — masqué s'il y a moins d'une compétence active.
            SkillPicker(model, finished)

            // Both texts use the trimmed length, so spaces at either end are not counted.
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text(
                    "${note.value.trim().length} caractères",
                    style = TeddType.mono, color = TeddTokens.inkMuted, fontSize = 12.sp,
                )
                // The message switches at 80 trimmed characters: 79 shows the encouragement, and
                // 80 or more shows the "assez développé" text.
                Text(
                    if (note.value.trim().length >= 80) "  ·  assez développé pour révéler ce qui manque"
                    else "  ·  plus c'est précis, plus ça révèle ce qui manque",
                    color = TeddTokens.inkMuted, fontSize = 12.sp,
                )
            }

            // Décision de continuité, proposée seulement si l'élément n'est pas encore coché.
            val item = finished.item
            // completed == 0L marks an item that is not yet checked. Both options pass the same
            // note and differ only in checkDone. The relaunch label shows model.timerMinutes, not
            // the length of the finished run.
            if (item != null && item.completed == 0L) {
                TeddDecision(
                    first = DecisionOption(
                        title = "Cocher l'élément",
                        hint = "il est fait",
                    ),
                    second = DecisionOption(
                        title = "Relancer ${model.timerMinutes} min",
                        hint = "même élément",
                    ),
                    onFirst = { model.commitAndStart(item, note.value, checkDone = true) },
                    onSecond = { model.commitAndStart(item, note.value, checkDone = false) },
                )
            }
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Only Save needs a non-blank note. The break button is always enabled and passes
                // the note even when it is blank.
                TeddButton(
                    "Enregistrer", { model.saveRunNote(note.value) }, kind = TeddButtonKind.Primary,
                    size = TeddButtonSize.Lg, enabled = note.value.isNotBlank(), modifier = Modifier.fillMaxWidth(),
                )
                TeddButton(
                    "Pause active d'une minute", { model.commitAndBreak(note.value) },
                    kind = TeddButtonKind.Secondary, size = TeddButtonSize.Md, modifier = Modifier.fillMaxWidth(),
                )
                TeddButton(
                    "Passer, la course compte quand même", { model.dismissRun() },
                    kind = TeddButtonKind.Ghost, size = TeddButtonSize.Md, modifier = Modifier.fillMaxWidth(),
                )
            }
        }
    }
}

/**
 * Liste des compétences actives à imputer la course. Masqué si aucune compétence n'est
 * active. Modifiable avant enregistrement.
 *
 * Au-delà de 8 compétences, seule la compétence de la course est affichée tant que la
 * recherche est vide ; le champ de recherche filtre (case-insensitive), 8 résultats au plus.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun SkillPicker(model: FocusModel, finished: FinishedRun) {
    // A skill counts as active when archived is 0L. Archived skills are neither listed nor counted
    // toward the threshold of 8.
    val active = model.skills.filter { it.archived == 0L }
    if (active.isEmpty()) return

    // This state is not keyed on the run. It is cleared only by a chip tap, or when SkillPicker
    // leaves the composition.
    val query = remember { mutableStateOf("") }
    // This is null when the run has no skill, or when its skill id matches no active skill.
    val linkedSkill = active.firstOrNull { it.id == finished.skillId }

    val normalizedQuery = query.value.trim().lowercase()
    // Here is how the cases play out. With 5 active skills, all 5 are shown. With 12 and an empty
    // query, only the linked skill shows, or none if the run has no link. A query of " ALG "
    // becomes "alg" and keeps the first 8 names containing it, in model.skills order.
    val filtered = if (active.size <= 8) {
        active
    } else {
        if (normalizedQuery.isEmpty()) {
            listOfNotNull(linkedSkill)
        } else {
            active
                .filter { it.name.lowercase().contains(normalizedQuery) }
                .take(8)
        }
    }

    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("COMPÉTENCE TRAVAILLÉE", style = TeddType.overline, color = TeddTokens.inkMuted)
        // The search field appears only above the same threshold of 8 that the filter uses.
        if (active.size > 8) {
            Box(
                Modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp)).background(TeddTokens.surfaceSunken)
                    .padding(horizontal = 12.dp, vertical = 9.dp),
                contentAlignment = Alignment.CenterStart,
            ) {
                BasicTextField(
                    value = query.value,
                    onValueChange = { query.value = it },
                    textStyle = TeddType.body.copy(color = TeddTokens.ink, fontSize = 13.sp),
                    singleLine = true,
                    cursorBrush = SolidColor(TeddTokens.limeStrong),
                    modifier = Modifier.fillMaxWidth(),
                    decorationBox = { inner ->
                        if (query.value.isEmpty()) {
                            Text(
                                if (linkedSkill != null) "Chercher pour changer de compétence…"
                                else "Chercher une compétence…",
                                color = TeddTokens.inkSubtle,
                                fontSize = 13.sp,
                            )
                        }
                        inner()
                    },
                )
            }
        }
        // Since active is non-empty, an empty list with an empty query can only mean more than 8
        // skills and no linked skill. With a query, it means nothing matched.
        if (filtered.isEmpty()) {
            Text(
                if (normalizedQuery.isEmpty()) "Aucune compétence rattachée à cette course."
                else "Rien ne correspond.",
                color = TeddTokens.inkMuted,
                fontSize = 12.sp,
            )
        } else {
            FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                filtered.forEach { skill ->
                    val on = finished.skillId == skill.id
                    // This source is passed to clickable together with indication = null, so a
                    // chip shows no ripple when pressed.
                    val interactionSource = remember { MutableInteractionSource() }
                    Box(
                        Modifier.clip(CircleShape).background(if (on) TeddTokens.limeStrong else TeddTokens.surfaceSunken)
                            .clickable(interactionSource = interactionSource, indication = null) {
                                // Tapping the highlighted chip removes the tag, and tapping any
                                // other chip sets it. The highlight follows finished.skillId, so
                                // it moves once the model publishes the update. Clearing the query
                                // sends a list of more than 8 skills back to the linked-skill
                                // view.
                                model.tagRunSkill(if (on) null else skill.id)
                                query.value = ""
                            }
                            .padding(horizontal = 11.dp, vertical = 6.dp),
                    ) {
                        Text(
                            skill.name,
                            color = if (on) TeddTokens.onAction else TeddTokens.ink,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                    }
                }
            }
        }
    }
}
