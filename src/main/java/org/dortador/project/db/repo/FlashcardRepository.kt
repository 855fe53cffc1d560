package org.dortador.project.db.repo

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import com.valriza.db.Flashcard
import com.valriza.db.TeddDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import org.dortador.project.core.CoreCarte
import org.dortador.project.core.CoreFacts
import org.dortador.project.core.CoreSession
import org.dortador.project.db.TODAY_ISO
import org.dortador.project.db.newId
import org.dortador.project.db.nowMillis
import org.dortador.project.ui.TeddDates

class FlashcardRepository(private val db: TeddDatabase) {

    fun observeAll(): Flow<List<Flashcard>> =
        db.flashcardQueries.selectAll().asFlow().mapToList(Dispatchers.IO)

    /**
     * Crée une flashcard (boîte 1, échéance aujourd'hui, aucune révision)
     * et renvoie son identifiant.
     */
    suspend fun create(
        front: String,
        back: String,
        skillId: String? = null,
        note: String? = null,
        orderIndex: Long = 0,
        id: String = newId("fc"),
    ): String = withContext(Dispatchers.IO) {
        val now = nowMillis()
        // Front and back are trimmed and a blank note is stored as null; every new card starts in
        // box 1, due today, with zero counters.
        db.flashcardQueries.insert(
            id = id,
            skill_id = skillId,
            front = front.trim(),
            back = back.trim(),
            note = note?.ifBlank { null },
            box = 1,
            due_date = TODAY_ISO,
            last_review = null,
            reviews = 0,
            lapses = 0,
            order_index = orderIndex,
            created_at = now,
            updated_at = now,
        )
        id
    }

    /**
     * Enregistre la révision dans la session, lit la carte mise à jour dans le
     * snapshot et projette case, échéance et compteurs dans la table.
     */
    suspend fun review(
        flashcard: Flashcard,
        reussi: Boolean,
        session: CoreSession?,
        today: String = TODAY_ISO,
    ): CoreCarte? = withContext(Dispatchers.IO) {
        // Without a session nothing is recorded and the row is left unchanged, so callers get
        // null.
        if (session == null) return@withContext null
        val snapshot = session.recordAndRead(
            "1ebb51ce-dca7-49b5-b657-401e32ca348d",
            CoreFacts.flashcardReviewed(flashcard.id, flashcard.skill_id, reussi),
        )
        // If the snapshot holds no entry for this card, the table is not touched and null is
        // returned.
        val carte = snapshot?.revisions?.get(flashcard.id) ?: return@withContext null
        // The due date is today plus the card's interval, so an interval of 3 days makes the card
        // due three days after today; last_review keeps today itself.
        db.flashcardQueries.review(
            box = carte.case.toLong(),
            due_date = TeddDates.addDays(today, carte.intervalleJours),
            last_review = today,
            reviews = carte.revisions,
            lapses = carte.oublis,
            updated_at = nowMillis(),
            id = flashcard.id,
        )
        carte
    }

    suspend fun update(
        id: String,
        skillId: String?,
        front: String,
        back: String,
        note: String?,
    ) {
        withContext(Dispatchers.IO) {
            db.flashcardQueries.update(
                skill_id = skillId,
                front = front.trim(),
                back = back.trim(),
                note = note?.ifBlank { null },
                updated_at = nowMillis(),
                id = id,
            )
        }
    }

    suspend fun softDelete(id: String) {
        withContext(Dispatchers.IO) {
            val now = nowMillis()
            // One timestamp reading fills both time arguments so they match exactly.
            db.flashcardQueries.softDelete(now, now, id)
        }
    }
}
