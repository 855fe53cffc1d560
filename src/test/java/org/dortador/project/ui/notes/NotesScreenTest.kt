/*
 * Exercises NotesScreen against a Robolectric database: listing and ordering, the pinned, notebook
 * and search filters, writing a new note, the markdown reader, pinning, moving and deleting notes,
 * notebook create, rename, nest and delete, and the jump from a mind-map note to its map. Data is
 * seeded through the repositories and each result is read back through notes() and books(), which
 * drop soft-deleted rows. Textless icon buttons are reached by their position among clickables
 * relative to a labelled node, so those helpers follow the screen's layout order. Navigation is
 * checked through the sections list and NavIntent.
 */
package org.dortador.project.ui.notes

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.dortador.project.db.DatabaseDriverFactory
import org.dortador.project.db.ParentKind
import org.dortador.project.db.createRepositories
import org.dortador.project.ui.AppSettings
import org.dortador.project.ui.ComposeHarness
import org.dortador.project.ui.LocalAppSettings
import org.dortador.project.ui.TeddTheme
import org.dortador.project.ui.nav.NavIntent
import org.dortador.project.ui.nav.Section
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h900dp")
class NotesScreenTest {
    private val repos = createRepositories(DatabaseDriverFactory(RuntimeEnvironment.getApplication()))
    private val h = ComposeHarness()
    private val sections = mutableListOf<Section>()

    /**
     * Replaces the screen with an empty composition and idles twenty times after each test, so
     * work left by the screen stops before the next test starts.
     */
    @After fun dispose() { h.show { }; repeat(20) { h.idle() } }

    private fun show() = h.show {
        TeddTheme { CompositionLocalProvider(LocalAppSettings provides AppSettings()) { NotesScreen(repos, onNavigate = { sections += it }) } }
    }
    /**
     * Takes the first emission of observeAll and keeps rows whose is_deleted is 0, so a
     * soft-deleted note counts as gone.
     */
    private fun notes() = runBlocking { repos.notes.observeAll().first() }.filter { it.is_deleted == 0L }
    private fun books() = runBlocking { repos.notebooks.observeAll().first() }.filter { it.is_deleted == 0L }

    /**
     * Concatenates the node's own Text entries with its descendants' text, depth first; a subtree
     * without any text yields an empty string, which is how icon buttons are told apart.
     */
    private fun SemanticsNode.allText(): String =
        (config.getOrNull(SemanticsProperties.Text)?.joinToString("") { it.text } ?: "") + children.joinToString("") { it.allText() }

    /** Clickable descendants without text (icon buttons) of the innermost clickable showing [text] that has some. */
    private fun iconsIn(text: String): List<SemanticsNode> {
        // Collects every descendant, not the node itself, that has a click action and no text
        // anywhere below it, in depth-first order.
        fun walk(n: SemanticsNode): List<SemanticsNode> = n.children.flatMap { c ->
            (if (c.config.getOrNull(SemanticsActions.OnClick) != null && c.allText().isEmpty()) listOf(c) else emptyList()) + walk(c)
        }
        // Among clickables whose text contains the label, keeps the last one whose walk found icon
        // buttons; last throws if none did, which is why callers retry it inside runCatching.
        return h.clickables().filter { it.allText().contains(text) }.map { walk(it) }.last { it.isNotEmpty() }
    }
    /**
     * Runs the OnClick action directly rather than a touch gesture, then idles so recomposition
     * and effects finish before the next check; it fails if the node has no click action.
     */
    private fun tap(n: SemanticsNode) { n.config[SemanticsActions.OnClick].action!!.invoke(); h.idle() }

    /** The icon button right after the editor's "Écrire" tab: the pin. */
    private fun pinButton(): SemanticsNode {
        val all = h.clickables()
        // Takes the clickable whose whole text is exactly Écrire, the last such one, and steps one
        // further; this relies on the pin coming next in the editor's layout.
        return all[all.indexOfLast { it.allText() == "Écrire" } + 1]
    }

    @Test
    fun listFiltersSearchOrderAndEditing() {
        val travail = runBlocking { repos.notebooks.create("Travail", icon = "book", color = "#22508A", parentId = null, orderIndex = 0) }
        // Réunions is nested under Travail, so filtering on Travail must also list Gamma.
        val reunions = runBlocking { repos.notebooks.create("Réunions", icon = "book", color = "#22508A", parentId = travail, orderIndex = 1) }
        runBlocking {
            repos.notes.create(ParentKind.Standalone, "Alpha")
            repos.notes.create(ParentKind.Notebook, "Beta", parentId = travail)
            // The pause gives Gamma and Delta later timestamps than Alpha and Beta, so Gamma is
            // the newest unpinned note.
            Thread.sleep(5)
            repos.notes.create(ParentKind.Notebook, "Gamma", parentId = reunions)
            repos.notes.create(ParentKind.Standalone, "Delta", isPinned = true)
        }
        show()
        h.until(what = "notes") { h.has("Gamma") && h.has("Delta") }
        // Pinned first, then the most recent.
        val order = h.texts().filter { it in listOf("Alpha", "Beta", "Gamma", "Delta") }
        // Only the first two are compared: Delta for being pinned, then Gamma as the newest; Alpha
        // and Beta may share a timestamp, so their order is left open.
        assertEquals(listOf("Delta", "Gamma"), order.take(2))

        h.click("Épinglées")
        h.until(what = "pinned only") { !h.has("Alpha") && !h.has("Gamma") && h.has("Delta") }
        // A notebook shows the notes of its sub-notebooks too.
        h.click("Travail")
        h.until(what = "book filter") { h.has("Beta") && h.has("Gamma") && !h.has("Alpha") && !h.has("Delta") }
        h.click("Toutes les notes")
        // Field 0 is the search box; lowercase gam still finds Gamma, so matching ignores case.
        h.type(0, "gam")
        h.until(what = "search") { h.has("Gamma") && !h.has("Beta") && !h.has("Alpha") }
        // Clears the search so the later notebook filter starts from the whole list.
        h.type(0, "")

        // A new note goes into the current notebook, opens for writing, and saves as typed.
        h.click("Travail")
        h.until { h.has("Beta") && !h.has("Alpha") }
        // With Travail selected, Écrire creates the note in that notebook, making five notes.
        h.click("Écrire")
        h.until(what = "new note") { notes().size == 5 }
        // The new note is the only one with an empty title.
        val created = notes().first { it.title == "" }
        assertEquals(ParentKind.Notebook.raw, created.parent_kind)
        assertEquals(travail, created.parent_id)
        // Waits for the 0 mot count and an empty second editable field, so the typing below goes
        // into the new note's editor.
        h.until(what = "editor of the new note") {
            h.has("0 mot") && h.nodes().filter { it.config.getOrNull(SemanticsActions.SetText) != null }
                .getOrNull(1)?.config?.getOrNull(SemanticsProperties.EditableText)?.text == ""
        }
        // Field 1 is the note title and field 2 its body.
        h.type(1, "Plan")
        h.type(2, "# Ordre du jour\nun deux")
        h.until(what = "saved") { notes().first { it.id == created.id }.let { it.title == "Plan" && it.body == "# Ordre du jour\nun deux" } }
        // Six words: the body splits into #, Ordre, du, jour, un and deux, so the heading mark
        // counts in the editor's word count.
        h.until { h.has("6 mots") }
        // The reader renders the markdown: the heading on its own, without its mark.
        h.click("Lire")
        // In the reader the heading text stands alone, and no text node keeps the leading mark.
        h.until(what = "preview") { "Ordre du jour" in h.texts() && "un deux" in h.texts() && !h.has("# Ordre du jour") }

        // Pin.
        tap(pinButton())
        h.until(what = "pinned") { notes().first { it.id == created.id }.is_pinned == 1L }
    }

    @Test
    fun moveDeleteNotebooksAndMindMapLink() {
        val travail = runBlocking { repos.notebooks.create("Travail", icon = "book", color = "#22508A", parentId = null, orderIndex = 0) }
        val note = runBlocking { repos.notes.create(ParentKind.Standalone, "Seule") }
        val mapId = runBlocking { repos.mindMaps.create("Carte Projet") }
        // The map's first node, which the Idée note is attached to below.
        val root = runBlocking { repos.mindMaps.nodes(mapId) }.first()
        runBlocking { repos.notes.create(ParentKind.MindMapNode, "Idée", parentId = root.id) }
        show()
        h.until(what = "notes") { h.has("Seule") && h.has("Idée") }

        // Move, through the editor's menu.
        h.click("Seule")
        h.until { h.has("Sans carnet") }
        // The editor's menu button, taken as the second clickable after the last Écrire tab; this
        // index depends on the editor's layout.
        tap(h.clickables()[h.clickables().indexOfLast { it.allText() == "Écrire" } + 2])
        h.until(what = "menu") { h.has("Ranger dans Travail") }
        h.click("Ranger dans Travail")
        h.until(what = "moved") { notes().first { it.id == note }.parent_id == travail }

        // Delete asks first; cancelling keeps the note.
        tap(h.clickables()[h.clickables().indexOfLast { it.allText() == "Écrire" } + 2])
        h.until { h.has("Supprimer la note") }
        h.click("Supprimer la note")
        h.until(what = "confirm") { h.has("Supprimer la note ?") }
        // clickLast takes the dialog's Annuler rather than any earlier one on screen.
        h.clickLast("Annuler")
        h.until { !h.has("Supprimer la note ?") }
        // Cancelling leaves the note in the repository.
        assertTrue(notes().any { it.id == note })
        tap(h.clickables()[h.clickables().indexOfLast { it.allText() == "Écrire" } + 2])
        h.until { h.has("Supprimer la note") }
        h.click("Supprimer la note")
        h.until { h.has("Supprimer la note ?") }
        h.clickLast("Supprimer")
        // The note disappears from notes(), which hides soft-deleted rows, so a soft delete also
        // passes.
        h.until(what = "deleted") { notes().none { it.id == note } }

        // Notebooks: create, rename, nest, delete keeping their notes.
        h.click("+")
        h.until { h.has("Nouveau carnet") }
        // The name field is the last editable field on screen, belonging to the dialog just
        // opened.
        h.type(h.nodes().count { it.config.getOrNull(SemanticsActions.SetText) != null } - 1, "Perso")
        h.clickLast("Enregistrer")
        h.until(what = "created book") { books().any { it.name == "Perso" } }
        val perso = books().first { it.name == "Perso" }.id
        // Retries the click until Perso is listed, since click throws while the label is missing.
        h.until { runCatching { h.click("Perso") }.isSuccess }
        h.until { runCatching { iconsIn("Perso") }.getOrNull()?.isNotEmpty() == true }
        // The last icon button of the Perso row opens the notebook's edit dialog.
        tap(iconsIn("Perso").last())
        h.until { h.has("Renommer le carnet") }
        h.type(h.nodes().count { it.config.getOrNull(SemanticsActions.SetText) != null } - 1, "Maison")
        h.clickLast("Enregistrer")
        h.until(what = "renamed") { books().first { it.id == perso }.name == "Maison" }
        h.until { runCatching { iconsIn("Maison") }.getOrNull()?.isNotEmpty() == true }
        tap(iconsIn("Maison").last())
        h.until { h.has("Créer un sous-dossier ici") }
        h.click("Créer un sous-dossier ici")
        h.until { h.has("Nouveau dossier dans « Maison »") }
        h.type(h.nodes().count { it.config.getOrNull(SemanticsActions.SetText) != null } - 1, "Jardin")
        h.clickLast("Enregistrer")
        h.until(what = "nested") { books().any { it.name == "Jardin" && it.parent_id == perso } }
        // Created in Maison before it is deleted, to check what becomes of its notes.
        val kept = runBlocking { repos.notes.create(ParentKind.Notebook, "Semis", parentId = perso) }
        h.until { runCatching { iconsIn("Maison") }.getOrNull()?.isNotEmpty() == true }
        tap(iconsIn("Maison").last())
        h.until { h.has("Renommer le carnet") }
        // Deletion happens straight from the edit dialog, without another confirmation here.
        h.clickLast("Supprimer")
        h.until(what = "book deleted") { books().none { it.id == perso } }
        // The kept note becomes standalone with no parent, and the nested Jardin becomes a
        // top-level notebook.
        val semis = notes().first { it.id == kept }
        assertEquals(ParentKind.Standalone.raw, semis.parent_kind)
        assertEquals(null, semis.parent_id)
        assertEquals(null, books().first { it.name == "Jardin" }.parent_id)

        // A note living on a mind map node opens its map.
        h.click("Toutes les notes")
        h.click("Idée")
        h.until(what = "map label") { h.has("Carte : Carte Projet") }
        h.click("Carte : Carte Projet")
        // The map label calls onNavigate once with MindMaps and queues the map id on NavIntent,
        // consumed here.
        assertEquals(listOf(Section.MindMaps), sections)
        assertEquals(mapId, NavIntent.consumeMindMap())
        h.until { !h.has("Supprimer la note ?") }
    }
}
