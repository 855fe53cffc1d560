/*
 * Shows the flashcard review tab for a ReviewModel. It reads counts, skills, box sizes and the
 * current card from the model, and changes the model only through its public fields and methods. A
 * header gives the due, reviewed and total counts, and optional skill chips and box counts follow.
 * Then either the card session or the card editor fills the rest. The editor replaces the session
 * while creating is true or editing is non-null, and clearing both brings the session back.
 */
package org.dortador.project.ui.review

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import org.dortador.project.ui.TeddButton
import org.dortador.project.ui.TeddButtonKind
import org.dortador.project.ui.TeddCard
import org.dortador.project.ui.TeddEmptyState
import org.dortador.project.ui.TeddField
import org.dortador.project.ui.TeddFilterChip
import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.TeddType

/**
 * Shared plus icon, so every use gets the same 12 dp size and ink colour.
 */
private val plusIcon = @Composable { TeddIcon(name = "plus", size = 12.dp, color = TeddTokens.ink) }

/**
 * Onglet Révision : filtre par compétence, effectifs des boîtes, puis la session
 * (carte courante, réponse) ou l'éditeur de carte.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ReviewView(m: ReviewModel, isMobile: Boolean, modifier: Modifier = Modifier) {
    // Mobile gets 16 dp of padding all round, and wide layouts rely on their parent for spacing.
    Column(
        modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(if (isMobile) 16.dp else 0.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(
                "${m.dueCount} à réviser · ${m.doneToday} revues · ${m.totalCards} cartes",
                style = TeddType.body, color = TeddTokens.inkMuted, modifier = Modifier.weight(1f),
            )
            // Only raises the creating flag; the editor below appears because of it.
            TeddButton("Nouvelle carte", { m.creating = true }, trailing = plusIcon)
        }
        if (m.skills.isNotEmpty()) {
            FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                // Every filter change restarts the session, so the current card always belongs to
                // the chosen skill. "Toutes" clears the filter to null.
                TeddFilterChip("Toutes", m.skillFilter == null, { m.skillFilter = null; m.restartSession() })
                m.skills.forEach { s -> TeddFilterChip(s.name, m.skillFilter == s.id, { m.skillFilter = s.id; m.restartSession() }) }
            }
        }
        if (m.boxes.isNotEmpty()) {
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // Box indices are shown 1-based. For example, boxes [5, 2] read "Boîte 1 : 5" and
                // "Boîte 2 : 2".
                m.boxes.forEachIndexed { i, n -> Text("Boîte ${i + 1} : $n", style = TeddType.caption, color = TeddTokens.inkMuted) }
            }
        }
        if (m.creating || m.editing != null) ReviewEditor(m) else ReviewSession(m)
    }
}

@Composable
private fun ReviewSession(m: ReviewModel) {
    // The result of the previous answer, if any, stays visible above the next card.
    m.lastResult?.let { Text(it, style = TeddType.body, color = TeddTokens.ink) }
    val card = m.current
    // With no current card, an empty state offers a restart, and the return skips the card
    // entirely.
    if (card == null) {
        TeddEmptyState(
            title = "Aucune carte à réviser",
            description = "Reviens plus tard, ou relance une session.",
            actionLabel = "Relancer la session",
            onAction = { m.restartSession() },
        )
        return
    }
    TeddCard(Modifier.fillMaxWidth(), title = m.skillName(card.skill_id), subtitle = "Boîte ${card.box}") {
        Text(card.front, style = TeddType.title2, color = TeddTokens.ink)
        // The back and the optional note are hidden until reveal() has set revealed.
        if (m.revealed) {
            Text(card.back, style = TeddType.bodyLg, color = TeddTokens.ink)
            card.note?.let { Text(it, style = TeddType.caption, color = TeddTokens.inkMuted) }
        }
        Row(Modifier.fillMaxWidth().padding(top = 12.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Before reveal the only action is Révéler. After it, the two answer buttons send
            // false for "À revoir" and true for "Su".
            if (!m.revealed) {
                TeddButton("Révéler", { m.reveal() }, kind = TeddButtonKind.Primary)
            } else {
                TeddButton("À revoir", { m.answer(false) })
                TeddButton("Su", { m.answer(true) }, kind = TeddButtonKind.Primary)
            }
            // Editing the shown card switches this tab to the editor for that card.
            TeddButton("Modifier", { m.editing = card }, kind = TeddButtonKind.Ghost)
        }
    }
}

@Composable
private fun ReviewEditor(m: ReviewModel) {
    val existing = m.editing
    // The fields are remembered against the edited card, so opening another card resets them. A
    // new card starts empty, and its skill defaults to the current filter.
    var front by remember(existing) { mutableStateOf(existing?.front ?: "") }
    var back by remember(existing) { mutableStateOf(existing?.back ?: "") }
    var note by remember(existing) { mutableStateOf(existing?.note ?: "") }
    var skillId by remember(existing) { mutableStateOf(existing?.skill_id ?: m.skillFilter) }
    TeddCard(Modifier.fillMaxWidth(), title = if (existing == null) "Nouvelle carte" else "Modifier la carte") {
        Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
            TeddField("Recto", front, { front = it })
            TeddField("Verso", back, { back = it })
            TeddField("Note", note, { note = it })
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // Tapping the selected chip clears the skill to null, and tapping another one
                // selects it, so at most one skill is chosen.
                m.skills.forEach { s -> TeddFilterChip(s.name, skillId == s.id, { skillId = if (skillId == s.id) null else s.id }) }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Saving stays disabled while the front is blank. The back, note and skill may be
                // empty or null.
                TeddButton("Enregistrer", { m.save(existing, front, back, skillId, note) }, kind = TeddButtonKind.Primary, enabled = front.isNotBlank())
                // Cancel clears both flags, because either one alone would keep the editor shown.
                TeddButton("Annuler", { m.creating = false; m.editing = null }, kind = TeddButtonKind.Ghost)
                // Delete is offered only for an existing card.
                if (existing != null) TeddButton("Supprimer", { m.delete(existing) }, kind = TeddButtonKind.Ghost)
            }
        }
    }
}
