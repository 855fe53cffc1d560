/*
 * Robolectric tests of the flashcard repository. A card is created in box 1; review moves it
 * between Leitner boxes and sets its next due date, but only when a CoreSession is given. The
 * session is opened on a core in a fresh temporary folder. The second test shows that a null
 * session leaves the card unchanged, and then covers editing and soft deletion.
 */
package org.dortador.project.db.repo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.dortador.project.core.CoreSession
import org.dortador.project.core.openTeddCore
import org.dortador.project.db.DatabaseDriverFactory
import org.dortador.project.db.createRepositories
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FlashcardRepositoryTest {
    @get:Rule val tmp = TemporaryFolder()

    private val repos = createRepositories(DatabaseDriverFactory(RuntimeEnvironment.getApplication()))
    private val db = repos.db
    private val repo = repos.flashcards

    /**
     * Reads every row and picks the one with this id; single throws if it is missing or
     * duplicated.
     */
    private fun card(id: String) = db.flashcardQueries.selectAll().executeAsList().single { it.id == id }

    @Test
    fun reviewMovesTheCardThroughTheLeitnerBoxes() = runBlocking {
        // The core is opened in a fresh temporary folder; the Job of the scope is never cancelled
        // in these tests.
        val session = CoreSession(openTeddCore(tmp.newFolder().path, "android"), CoroutineScope(Job()))
        // The last argument is the order index (4); a new card always starts in box 1.
        val id = repo.create("Bonjour", "Hello", "sk_en", null, 4)
        assertEquals(1L to 4L, card(id).let { it.box to it.order_index })

        repo.review(card(id), true, session, today = "2026-01-10")
        assertEquals(listOf(2L, 1L, 0L), card(id).let { listOf(it.box, it.reviews, it.lapses) })
        // A correct answer moves the card from box 1 to box 2, counts a review and sets the due
        // date three days out: 01-10 → 01-13.
        assertEquals("2026-01-13" to "2026-01-10", card(id).let { it.due_date to it.last_review })

        repo.review(card(id), false, session, today = "2026-01-13")
        // A wrong answer drops the card back to box 1 and counts a lapse; reviews reaches 2.
        assertEquals(listOf(1L, 2L, 1L), card(id).let { listOf(it.box, it.reviews, it.lapses) })
        // Back in box 1, the card is due the next day: 01-13 → 01-14.
        assertEquals("2026-01-14", card(id).due_date)
    }

    @Test
    fun withoutSessionTheCardStaysAndIsEditedThenDeleted() = runBlocking {
        val id = repo.create("Oui", "Yes")
        // With no session, review returns null and the card keeps box 1.
        assertNull(repo.review(card(id), true, null))
        assertEquals(1L, card(id).box)
        repo.update(id, "sk_en", " Non ", "No", " ")
        // update trims the front text, and the blank note " " is stored as null.
        assertEquals(listOf<Any?>("sk_en", "Non", null), card(id).let { listOf(it.skill_id, it.front, it.note) })
        repo.softDelete(id)
        // After softDelete, selectAll returns no rows, so that query leaves out deleted cards.
        assertEquals(emptyList<Any>(), db.flashcardQueries.selectAll().executeAsList())
    }
}
