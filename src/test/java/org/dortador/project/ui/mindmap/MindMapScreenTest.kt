/*
 * Drives the mind map screen on a wide Robolectric window. It covers the map list with creation,
 * deletion, a template and image export. It also covers keyboard commands on the canvas and the
 * node panel with notes, colour, linking and refresh from a skill, plus one direct check of the
 * layout engine. Actions go through semantics actions or key events dispatched to the activity,
 * and results are read back from the repositories. focusRoot puts keyboard focus on the canvas and
 * selects the root before each run of key commands.
 */
package org.dortador.project.ui.mindmap

import android.os.SystemClock
import android.view.KeyEvent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.dortador.project.card.TeddShare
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
class MindMapScreenTest {
    private val repos = createRepositories(DatabaseDriverFactory(RuntimeEnvironment.getApplication()))
    private val h = ComposeHarness()
    /**
     * Collects each Section passed to onNavigate, in call order.
     */
    private val sections = mutableListOf<Section>()

    /**
     * Disposes the composition, idles, and resets the global share hook so one test's lambda
     * cannot reach the next test.
     */
    @After fun dispose() { h.show { }; repeat(20) { h.idle() }; TeddShare.shareImage = null }

    private fun show() = h.show {
        TeddTheme { CompositionLocalProvider(LocalAppSettings provides AppSettings()) { MindMapScreen(repos, onNavigate = { sections += it }) } }
    }
    /**
     * Keeps only maps whose is_deleted flag is 0, since observeAll may also return flagged ones.
     */
    private fun maps() = runBlocking { repos.mindMaps.observeAll().first() }.filter { it.is_deleted == 0L }
    private fun nodes(mapId: String) = runBlocking { repos.mindMaps.nodes(mapId) }
    /**
     * first throws if no node of the map has exactly that text.
     */
    private fun node(mapId: String, text: String) = nodes(mapId).first { it.text == text }

    /**
     * Concatenates the node's text, its editable text and then all descendants depth first. A
     * row's label is therefore found even when a child holds it, and a node with none of these
     * gives "".
     */
    private fun SemanticsNode.allText(): String =
        (config.getOrNull(SemanticsProperties.Text)?.joinToString("") { it.text } ?: "") +
            (config.getOrNull(SemanticsProperties.EditableText)?.text ?: "") + children.joinToString("") { it.allText() }
    private fun tap(n: SemanticsNode) { n.config[SemanticsActions.OnClick].action!!.invoke(); h.idle() }
    /**
     * Index of the last editable field in tree order, or -1 when there is none; the waits below
     * use a result of at least 0 as a sign that an edit field is composed.
     */
    private fun lastField() = h.nodes().count { it.config.getOrNull(SemanticsActions.SetText) != null } - 1
    /** Icon-only clickables, in tree order. */
    private fun icons() = h.clickables().filter { it.allText().isEmpty() }
    private fun iconAfter(text: String): SemanticsNode {
        val all = h.clickables()
        // Starts after the last clickable whose text equals text, and takes the first icon-only
        // clickable there. If there is no such text, -1 + 1 makes the search start from the
        // beginning.
        return all.drop(all.indexOfLast { it.allText() == text } + 1).first { it.allText().isEmpty() }
    }

    private fun key(code: Int, meta: Int = 0) {
        // Down and up share one timestamp; three idles let focus changes and recomposition settle.
        val t = SystemClock.uptimeMillis()
        // meta becomes the event's metaState, for example META_SHIFT_ON for Shift+Tab.
        h.activity.dispatchKeyEvent(KeyEvent(t, t, KeyEvent.ACTION_DOWN, code, 0, meta))
        h.activity.dispatchKeyEvent(KeyEvent(t, t, KeyEvent.ACTION_UP, code, 0, meta))
        repeat(3) { h.idle() }
    }

    /** Focuses the canvas (the wide focusable without a click action), then Esc and Enter select the root. */
    private fun focusRoot() {
        // Canvas candidates are focusable nodes without a click action; the widest one is taken,
        // and maxBy throws if there are none.
        val canvas = h.nodes().filter {
            it.config.getOrNull(SemanticsActions.RequestFocus) != null && it.config.getOrNull(SemanticsActions.OnClick) == null
        }.maxBy { it.boundsInRoot.width }
        canvas.config[SemanticsActions.RequestFocus].action!!.invoke()
        repeat(3) { h.idle() }
        key(KeyEvent.KEYCODE_ESCAPE)
        key(KeyEvent.KEYCODE_ENTER)
    }

    @Test
    fun nodesWhoseParentsFormALoopAreStillLaidOut() {
        // Every node measures 40 by 20. a and b name each other as parent, so neither is a root,
        // yet both must be placed.
        val layout = MindMapLayoutEngine({ LayoutSize(40f, 20f) })
            .layout(listOf(LayoutNode("a", "b", 0, "A"), LayoutNode("b", "a", 0, "B")), emptySet(), LayoutMode.Balanced)
        assertEquals(setOf("a", "b"), layout.byId.keys)
    }

    @Test
    fun mapsListCreateTemplateAndDelete() {
        var shared = false
        // The hook records whether a non-empty image arrived and returns the message the screen
        // then shows.
        TeddShare.shareImage = { _, image -> shared = image.width > 0 && image.height > 0; "Image partagée" }
        show()
        // The first wait allows 20 000 ms while the list loads.
        h.until(20_000, what = "empty list") { h.has("Une idée au centre") }
        h.click("Nouvelle carte")
        h.until { h.has("Le titre devient le sujet central.") }
        h.type(lastField(), "Vacances")
        // The last "Créer" in tree order is taken as the dialog's button.
        h.clickLast("Créer")
        h.until(what = "map created") { maps().any { it.title == "Vacances" } }
        val vacances = maps().first { it.title == "Vacances" }.id
        // A new map holds only its root, titled after the map.
        assertEquals(listOf("Vacances"), nodes(vacances).map { it.text })
        // The counter reads visible nodes over total nodes, so a lone root gives "1/1".
        h.until(what = "opened") { h.has("1/1") }
        // Delete, from the list row.
        tap(iconAfter("Vacances"))
        h.until(what = "deleted") { maps().none { it.id == vacances } }
        h.until { !h.has("Vacances") }

        h.click("Nouvelle carte")
        h.until { h.has("Modèle : Projet") }
        h.clickLast("Modèle : Projet")
        h.until(what = "template") { maps().any { it.title == "Projet" } }
        val projet = maps().first { it.title == "Projet" }.id
        // The template adds four children to its root, so the map has 5 nodes.
        h.until { nodes(projet).size == 5 }
        assertEquals(listOf("Objectifs", "Tâches", "Risques", "Ressources"), nodes(projet).filter { it.parent_id != null }.sortedBy { it.order_index }.map { it.text })
        h.until { h.has("5/5") }
        // Export: the toolbar's "Image" renders the map through a graphics layer into a bitmap
        // and hands it to the share hook, whose answer shows.
        h.click("Image")
        h.until(what = "export message") { shared && h.has("Image partagée") }
    }

    @Test
    fun canvasKeyboardCommandsUndoCollapseSearchAndRevision() {
        // The second map is used to switch away and back, to check that the collapsed set is kept
        // per map.
        val mapId = runBlocking { repos.mindMaps.create("Racine") }
        runBlocking { repos.mindMaps.create("Autre") }
        show()
        h.until(20_000) { h.has("Racine") }
        h.click("Racine")
        h.until(what = "opened") { h.has("1/1") }
        focusRoot()

        // Tab adds a child and edits it; Enter commits the typed text.
        key(KeyEvent.KEYCODE_TAB)
        // 2 nodes means the root plus the new child; the field check waits for its editor.
        h.until(what = "child") { nodes(mapId).size == 2 && lastField() >= 0 }
        h.type(lastField(), "Idée A")
        key(KeyEvent.KEYCODE_ENTER)
        h.until(what = "renamed A") { nodes(mapId).any { it.text == "Idée A" } }
        // Shift+Tab adds a sibling of the selection.
        key(KeyEvent.KEYCODE_TAB, KeyEvent.META_SHIFT_ON)
        h.until(what = "sibling") { nodes(mapId).size == 3 && lastField() >= 0 }
        h.type(lastField(), "Idée B")
        key(KeyEvent.KEYCODE_ENTER)
        h.until(what = "renamed B") { nodes(mapId).any { it.text == "Idée B" } }
        val a = node(mapId, "Idée A"); val b = node(mapId, "Idée B")
        // A shared parent shows that Shift+Tab added a sibling, not a child.
        assertEquals(a.parent_id, b.parent_id)

        // Arrows: right goes to the first child, down to its sibling; N opens the node panel.
        focusRoot()
        key(KeyEvent.KEYCODE_DPAD_RIGHT)
        key(KeyEvent.KEYCODE_DPAD_DOWN)
        key(KeyEvent.KEYCODE_N)
        // "niveau 1" is the first level below the root.
        h.until(what = "panel of B") { h.has("Nœud · niveau 1") && h.texts().contains("Idée B") }
        // Alt+Up moves B before A.
        key(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.META_ALT_ON)
        // Alt+Up gives B a lower order_index than A.
        h.until(what = "moved") { node(mapId, "Idée B").order_index < node(mapId, "Idée A").order_index }

        // A child added from the panel and left empty goes when the panel closes.
        h.click("Enfant")
        h.until(what = "empty child") { nodes(mapId).size == 4 && h.has("Nœud · niveau 2") }
        // The icon just after "Déplacer sous…" closes the panel, which drops the empty child and
        // leaves 3 nodes.
        tap(iconAfter("Déplacer sous…"))
        h.until(what = "empty child removed") { nodes(mapId).size == 3 }

        // Reparent A under B, then delete B's subtree with confirmation, and undo.
        focusRoot()
        // After the move the order is B then A, so right selects B and down selects A.
        key(KeyEvent.KEYCODE_DPAD_RIGHT)
        key(KeyEvent.KEYCODE_DPAD_DOWN)
        key(KeyEvent.KEYCODE_N)
        h.until { h.texts().contains("Idée A") && h.has("Déplacer sous…") }
        h.click("Déplacer sous…")
        h.until { h.has("Choisis le nouveau parent") }
        // The last "Idée B" in tree order is taken as the entry in the parent chooser, not the
        // canvas label.
        h.clickLast("Idée B")
        h.until(what = "reparented") { node(mapId, "Idée A").parent_id == b.id }
        focusRoot()
        key(KeyEvent.KEYCODE_DPAD_RIGHT)
        // The root now has only B, so right selects it, and Forward Delete asks to delete B
        // together with A, leaving just the root.
        key(KeyEvent.KEYCODE_FORWARD_DEL)
        h.until(what = "confirm") { h.has("Supprimer la branche ?") }
        h.clickLast("Supprimer")
        h.until(what = "subtree deleted") { nodes(mapId).size == 1 }
        h.click("Annuler la suppression")
        // Undo brings back both B and A, giving 3 nodes again.
        h.until(what = "restored") { nodes(mapId).size == 3 }

        // Space collapses the selection; the collapsed set is kept per map.
        h.until { h.has("3/3") }
        focusRoot()
        key(KeyEvent.KEYCODE_DPAD_RIGHT)
        // Space on B hides its child A, so 2 of the 3 nodes are visible.
        key(KeyEvent.KEYCODE_SPACE)
        h.until(what = "collapsed") { h.has("2/3") }
        h.click("Autre")
        h.until { h.has("1/1") }
        h.click("Racine")
        // After leaving for "Autre" and coming back, B is still collapsed.
        h.until(what = "collapsed kept") { h.has("2/3") }
        key(KeyEvent.KEYCODE_ESCAPE)

        // Search: the next match is revealed.
        h.click("Chercher")
        h.until { h.has("Chercher dans la carte") }
        // The lower-case query finds "Idée A", so the search ignores case.
        h.type(lastField(), "idée a")
        h.click("Suivant")
        // The match A is shown again, making all 3 nodes visible.
        h.until(what = "revealed by search") { h.has("3/3") }

        // Revision collapses to level 1, then reveals one level at a time.
        h.click("Révision")
        // Revision keeps the root and the first level, so 2 of 3 nodes are visible.
        h.until(what = "revision") { h.has("Révéler") && h.has("2/3") }
        h.click("Révéler")
        // One reveal adds the next level, so all 3 nodes are visible.
        h.until(what = "revealed") { h.has("3/3") }
    }

    @Test
    fun nodePanelNotesColourSourceLinkAndRefresh() {
        val skill = runBlocking { repos.skills.create("Guitare") }
        val memo = runBlocking { repos.notes.create(ParentKind.Standalone, "Mémo") }
        // The objective is created and tagged only after the map is built, so a later refresh has
        // something new to add. The !! fails if fromSkill returns no map.
        val mapId = runBlocking { repos.mindMaps.fromSkill(skill) }!!
        val objective = runBlocking { repos.objectives.create("Jouer un morceau") }
        runBlocking { repos.skills.tagObjective(objective, skill) }
        // This plain map only serves to be linked to the skill.
        val plain = runBlocking { repos.mindMaps.create("Libre") }
        run {
            show()
            h.until(20_000) { h.has("Libre") }
            h.click("Libre")
            h.until { h.has("1/1") }
            // Link the map to a skill.
            h.click("Lier")
            h.until { h.has("Compétence : Guitare") }
            h.clickLast("Compétence : Guitare")
            // Linking stores the skill id on the map.
            h.until(what = "linked") { maps().first { it.id == plain }.skill_id == skill }

            // Root panel: colour, inline note, attach and detach.
            h.click("Guitare")
            h.until { h.has("1/1") }
            focusRoot()
            key(KeyEvent.KEYCODE_N)
            h.until(what = "panel") { h.has("Sujet central") }
            h.click("Nouvelle")
            h.until(what = "inline note") { h.has("Titre (optionnel)") }
            // The optional title field sits just before the body field, which is the last one.
            h.type(lastField() - 1, "Accords")
            h.type(lastField(), "Do Ré Mi")
            val root = nodes(mapId).first { it.parent_id == null }
            h.until(what = "inline saved") {
                // The inline note is saved with the root node's id as its parent.
                runBlocking { repos.notes.observeAll().first() }.any { it.parent_id == root.id && it.title == "Accords" && it.body == "Do Ré Mi" }
            }
            h.click("Rattacher")
            h.until { h.has("Rattacher une note") }
            h.clickLast("Mémo")
            h.until(what = "attached") { runBlocking { repos.mindMaps.observeLinks(mapId).first() }.any { it.note_id == memo && it.node_id == root.id } }
            h.until { !h.has("Rattacher une note") && h.has("Sans carnet") }
            // The last icon-only clickable is taken as the attached note's detach button.
            tap(icons().last())
            h.until(what = "detached") { runBlocking { repos.mindMaps.observeLinks(mapId).first() }.none { it.note_id == memo } }

            // Refresh from the skill adds the objective met since.
            h.click("Actualiser")
            h.until(what = "refreshed") { h.has("2 éléments ajoutés") }
            val obNode = node(mapId, "Jouer un morceau")
            // The "objective" source kind marks the node as generated from the skill's objective.
            assertEquals("objective", obNode.source_kind)

            // Colour and source of a generated node.
            key(KeyEvent.KEYCODE_ESCAPE)
            h.click("Chercher")
            // Searching then pressing Suivant selects the generated node, so N opens its panel.
            h.type(lastField(), "Jouer")
            h.click("Suivant")
            key(KeyEvent.KEYCODE_N)
            h.until(what = "objective panel") { h.has("Issu de la compétence : un objectif") }
            // Colour swatches are found by their OnClick label, "Couleur" followed by the hex
            // value.
            tap(h.clickables().first { it.config[SemanticsActions.OnClick].label == "Couleur #059669" })
            h.until(what = "colour") { node(mapId, "Jouer un morceau").color == "#059669" }
            h.click("Ouvrir")
            assertEquals(Section.Objectives, sections.last())
            // Opening the source navigates to Objectives and leaves the objective id in NavIntent
            // for that section to consume.
            assertEquals(objective, NavIntent.consumeObjective())
        }
    }
}
