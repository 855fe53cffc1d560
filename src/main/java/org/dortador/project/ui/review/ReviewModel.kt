package org.dortador.project.ui.review

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue

import com.valriza.db.Flashcard
import com.valriza.db.Skill

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import org.dortador.project.core.CoreSession
import org.dortador.project.db.Leitner
import org.dortador.project.db.TeddRepositories
import org.dortador.project.ui.TeddDates

class ReviewModel(
    private val repos: TeddRepositories,
    private val scope: CoroutineScope,
    private val session: CoreSession? = null,
) {
    /**
     * Intervalles Leitner (en jours, par box) exposés par le noyau ; vide sans noyau.
     */
    private val leitnerIntervals: List<Int> = session?.bridge?.leitnerIntervals() ?: emptyList()

    /** Alimenté par rememberReviewModel via observeAll. */
    var cards: List<Flashcard> by mutableStateOf(emptyList())

    /** Alimenté par rememberReviewModel via observeAll. */
    var skills: List<Skill> by mutableStateOf(emptyList())

    var skillFilter: String? by mutableStateOf(null) // null = pas de filtre
    var revealed by mutableStateOf(false)
    var creating by mutableStateOf(false)
    var editing: Flashcard? by mutableStateOf(null)

    /** Identifiants des cartes déjà revues dans la session. */
    var seen: Set<String> by mutableStateOf(emptySet())

    /** Dernier résultat SRS affiché après une réponse. */
    var lastResult: String? by mutableStateOf(null)

    /**
     * Empty without a core session, which makes boxCount 0 and boxes an empty list.
     */
    val intervals: List<Int>
        get() = leitnerIntervals

    // --- calcul (pur, dérivé des cartes) ---

    val filtered: List<Flashcard>
        get() = cards.filter { it.is_deleted == 0L }.filter { skillFilter == null || it.skill_id == skillFilter }

    /** Cartes filtrées dont l'échéance est atteinte, triées. */
    val due: List<Flashcard>
        get() = filtered
            .filter { it.due_date <= TeddDates.todayIso }
            .sortedWith(compareBy({ it.box }, { it.due_date }))

    /** Cartes dues restant dans la session (celles déjà revues ne reviennent pas). */
    val remaining: List<Flashcard>
        get() = due.filter { it.id !in seen }

    /** Nombre de boîtes Leitner. */
    val boxCount: Int
        get() = leitnerIntervals.size

    /** Effectif de chaque boîte, de 1 à boxCount. */
    val boxes: List<Int>
        get() = (1..boxCount).map { b -> filtered.count { it.box.toInt() == b } }

    /** Première carte due restante. */
    val current: Flashcard?
        get() = remaining.firstOrNull()

    /** Nombre de cartes filtrées. */
    val totalCards: Int
        get() = filtered.size

    /**
     * Counts every filtered card that is due, including those already seen in this session.
     */
    val dueCount: Int
        get() = due.size

    /**
     * Counts only this in-memory session; restartSession resets it to 0.
     */
    val doneToday: Int
        get() = seen.size

    fun reveal() { revealed = true }

    /** Su / À revoir : enregistre la réponse via review, puis passe à la carte suivante. */
    fun answer(remembered: Boolean) {
        // No card left to review, so the answer is ignored.
        val card = current ?: return
        // Cleared at once so the previous card's result is not shown while the review is saved.
        lastResult = null
        scope.launch {
            val carte = repos.flashcards.review(card, remembered, session)
            // A null result means no core computed the next interval.
            lastResult = if (carte == null) "Noté, mais sans noyau la prochaine date reste inconnue." else if (remembered) "Su · ${Leitner.label(carte.intervalleJours)}" else "À revoir · ${Leitner.label(carte.intervalleJours)}"
        }
        // Marked as seen synchronously, before the coroutine finishes, so current moves on
        // immediately; the coroutine keeps its own reference to the answered card.
        seen = seen + card.id
        revealed = false
    }

    /** Relance une nouvelle session (cartes encore dues). */
    fun restartSession() {
        // Cards reviewed earlier come back only if they are still due.
        seen = emptySet()
        revealed = false
        lastResult = null
    }

    fun save(existing: Flashcard?, front: String, back: String, skillId: String?, note: String?) {
        scope.launch {
            if (existing == null) {
                // The last argument is the count of all observed cards, soft-deleted ones
                // included.
                repos.flashcards.create(front, back, skillId, note, cards.size.toLong())
            } else {
                repos.flashcards.update(existing.id, skillId, front, back, note)
            }
        }
        // The editor closes without waiting for the write to finish.
        creating = false; editing = null
    }

    fun delete(card: Flashcard) { scope.launch { repos.flashcards.softDelete(card.id) }; editing = null }

    fun skillName(id: String?): String? = skills.firstOrNull { it.id == id }?.name
}
