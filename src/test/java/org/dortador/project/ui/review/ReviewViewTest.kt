/*
 * Renders ReviewView on seeded flashcards and checks review order, counts, filtering, answers and
 * card editing against the flashcard table. card() inserts cards straight through
 * flashcardQueries, and row() reads one back by id. One test runs with a CoreSession opened in a
 * temporary folder. The other runs with no session, where an answer leaves the card due.
 */
package org.dortador.project.ui.review

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import java.time.LocalDate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.dortador.project.core.CoreSession
import org.dortador.project.core.LocalCoreSession
import org.dortador.project.core.openTeddCore
import org.dortador.project.db.DatabaseDriverFactory
import org.dortador.project.db.TeddRepositories
import org.dortador.project.db.createRepositories
import org.dortador.project.ui.ComposeHarness
import org.dortador.project.ui.TeddTheme
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.After
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ReviewViewTest {
    /**
     * Gives the core session its own empty folder in each test.
     */
    @get:Rule val tmp = TemporaryFolder()

    private val repos = createRepositories(DatabaseDriverFactory(RuntimeEnvironment.getApplication()))
    private val h = ComposeHarness()

    // Leaves the shared main-thread dispatcher idle for the next test: the composition is
    // disposed and what it had scheduled runs.
    @After fun dispose() {
        h.show { }
        repeat(20) { h.idle() }
    }
    private val today = LocalDate.now()

    /**
     * Inserts a card whose back is verso followed by the front, with the due date stored as
     * LocalDate's ISO text.
     */
    private fun card(id: String, front: String, box: Long, due: LocalDate, skill: String? = null) =
        repos.db.flashcardQueries.insert(id, skill, front, "verso $front", null, box, due.toString(), null, 0, 0, 0, 0, 0)

    /**
     * single fails unless exactly one row has that id.
     */
    private fun row(id: String) = repos.db.flashcardQueries.selectAll().executeAsList().single { it.id == id }

    /**
     * Climbs from the text node to its first ancestor with a click action, which is the button
     * itself, and reports whether that button is disabled. n!! fails if no ancestor is clickable.
     */
    private fun disabled(h: ComposeHarness, text: String): Boolean {
        var n: SemanticsNode? = h.nodes().first { it.config.getOrNull(SemanticsProperties.Text)?.joinToString("") == text }
        while (n != null && n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
        return n!!.config.contains(SemanticsProperties.Disabled)
    }

    /**
     * The session may be null, which shows the view without a core.
     */
    private fun show(h: ComposeHarness, r: TeddRepositories, session: CoreSession?) = h.show {
        CompositionLocalProvider(LocalCoreSession provides session) {
            TeddTheme { ReviewView(rememberReviewModel(r), isMobile = true) }
        }
    }

    /**
     * Seeds four cards: d in box 1 due two days ago, b in box 1 due today with skill sk_en, c in
     * box 1 due tomorrow, and a in box 2 due yesterday. That makes three cards due, three in box 1
     * and one in box 2, and a review order of d, then b, then a.
     */
    @Test
    fun reviewsDueCardsByBoxThenDueDateThroughTheCore() {
        runBlocking { repos.skills.create("Anglais", id = "sk_en") }
        card("a", "Capitale", 2, today.minusDays(1))
        card("b", "Bonjour", 1, today, "sk_en")
        card("c", "Demain", 1, today.plusDays(1))
        card("d", "Ancienne", 1, today.minusDays(2))
        val session = CoreSession(openTeddCore(tmp.newFolder().path, "android"), CoroutineScope(Job()))
        show(h, repos, session)
        h.until(what = "cards") { h.has("3 à réviser · 0 revues · 4 cartes") }
        h.until { h.has("Boîte 1 : 3") && h.has("Boîte 2 : 1") }
        // The skill filter keeps that skill's cards.
        h.until(what = "skill chip") { h.has("Anglais") }
        h.click("Anglais")
        h.until(what = "filter") { h.has("1 à réviser · 0 revues · 1 cartes") }
        h.until { h.has("Bonjour") && !h.has("Ancienne") }
        h.until(what = "the card's box under its title") { "Boîte 1" in h.texts() }
        h.click("Toutes")
        // Box 1 first, the oldest due date first; the card due tomorrow never shows.
        h.until { h.has("Ancienne") && !h.has("verso Ancienne") }
        h.click("Révéler")
        h.until { h.has("verso Ancienne") }
        h.click("Su")
        // Su moves d from box 1 to box 2 and counts one review.
        h.until(what = "remembered") { h.has("Su · ") && row("d").box == 2L }
        assertEquals(1L, row("d").reviews)
        h.until { h.has("Bonjour") }
        h.click("Révéler")
        h.click("À revoir")
        h.until(what = "forgotten") { h.has("À revoir · ") && row("b").lapses == 1L }
        // À revoir adds a lapse and keeps b in box 1.
        assertEquals(1L, row("b").box)
        h.until { h.has("Capitale") }
    }

    @Test
    fun createsEditsAndDeletesACardButRefusesAnEmptyFront() {
        card("a", "Recto", 1, today)
        show(h, repos, null)
        h.until(what = "card") { h.has("Recto") }
        h.click("Nouvelle carte")
        // An empty front keeps Enregistrer disabled.
        h.until { disabled(h, "Enregistrer") }
        h.type(0, "  Question  ")
        h.type(1, "Réponse")
        h.click("Enregistrer")
        h.until(what = "created") { repos.db.flashcardQueries.selectAll().executeAsList().size == 2 }
        val created = repos.db.flashcardQueries.selectAll().executeAsList().single { it.id != "a" }
        // The front is stored trimmed, while the back is stored as typed.
        assertEquals("Question" to "Réponse", created.front to created.back)
        h.until { !h.has("Enregistrer") }

        h.click("Modifier")
        h.type(0, "Recto modifié")
        h.click("Enregistrer")
        h.until(what = "edited") { row("a").front == "Recto modifié" }
        h.click("Modifier")
        h.click("Supprimer")
        h.until(what = "deleted") { repos.db.flashcardQueries.selectAll().executeAsList().none { it.id == "a" } }
        // Without a core the answer is noted but the card stays due, so a new session brings it back.
        h.click("Révéler")
        h.click("Su")
        h.until(what = "no core") { h.has("sans noyau") && h.has("Aucune carte à réviser") }
        h.click("Relancer la session")
        h.until { h.has("Question") }
    }
}
