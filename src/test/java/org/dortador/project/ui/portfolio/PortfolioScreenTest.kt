/*
 * Drives the portfolio screen and its model against repositories built by createRepositories, and
 * checks both what the UI shows and what the tables hold. Most tests render PortfolioScreen
 * through show(), act on it through the harness, and then wait on database queries or visible
 * texts. The model test skips the UI and calls PortfolioModel directly on the class's coroutine
 * scope. Text fields are addressed by position: fields() lists every node that accepts SetText,
 * and dialogBase() with typeAt() turns an index inside the open editor into an index in that list.
 * dispose() runs after each test to tear down the composition and cancel the scope.
 */
package org.dortador.project.ui.portfolio

import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.dortador.project.db.DatabaseDriverFactory
import org.dortador.project.db.createRepositories
import org.dortador.project.ui.AppSettings
import org.dortador.project.ui.ComposeHarness
import org.dortador.project.ui.LocalAppSettings
import androidx.compose.runtime.CompositionLocalProvider
import org.dortador.project.ui.TeddTheme
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h900dp")
class PortfolioScreenTest {
    private val repos = createRepositories(DatabaseDriverFactory(RuntimeEnvironment.getApplication()))
    private val db = repos.db
    private val h = ComposeHarness()
    /**
     * SupervisorJob keeps one failed model coroutine from cancelling the others.
     * Dispatchers.Unconfined starts launched work at once on the calling thread, so PortfolioModel
     * calls begin before the test's next line. dispose() cancels the scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Unconfined)

    /**
     * Replacing the content with an empty composition and idling 20 times lets the disposed screen
     * finish what it had scheduled before the scope is cancelled.
     */
    @After fun dispose() {
        h.show { }
        repeat(20) { h.idle() }
        scope.cancel()
    }

    /**
     * PortfolioScreen reads its settings from LocalAppSettings, so a default AppSettings is
     * provided around it inside TeddTheme.
     */
    private fun show() = h.show {
        TeddTheme { CompositionLocalProvider(LocalAppSettings provides AppSettings()) { PortfolioScreen(repos) } }
    }

    /**
     * Editable fields in the order nodes() returns them. Every positional index passed to type()
     * or typeAt() counts in this list, so a field added earlier on screen shifts all of them.
     */
    private fun fields() = h.nodes().filter { it.config.getOrNull(SemanticsActions.SetText) != null }

    /** Number of fields before the open editor's last [k] ones, once the editor shows. */
    private fun dialogBase(k: Int): Int {
        h.until(what = "editor") { h.has("Enregistrer") }
        // Waiting for Enregistrer first makes the count include the editor's fields. For example,
        // with 5 fields on screen and k = 2, base is 3, and typeAt(base, 0, …) types into index 3,
        // the editor's first field.
        return fields().size - k
    }

    /** Types into the [i]th field of the last opened dialog, whose fields follow [base] others. */
    private fun typeAt(base: Int, i: Int, value: String) = h.type(base + i, value)

    /**
     * Takes one family, one competence and one criterion through create, level, note, rename and
     * archive, confirming each step in the matching table before the next click.
     */
    @Test
    fun recueilFamiliesCompetencesAndCriteriaAreCreatedEditedLeveledAndArchived() {
        show()
        h.click("Créer une famille")
        // The family editor adds two fields, and the name is the first of them.
        var base = dialogBase(2)
        typeAt(base, 0, "Données")
        h.clickLast("Enregistrer")
        // The competence button ("Nouvelle", not "Nouvelle famille") shows once the family does.
        h.until(what = "family") { db.competenceFamilyQueries.selectAll().executeAsList().size == 1 && "Nouvelle" in h.texts() }

        h.click("Nouvelle")
        base = dialogBase(2)
        typeAt(base, 0, "SQL")
        h.clickLast("Enregistrer")
        h.until(what = "competence") { db.competenceQueries.selectAll().executeAsList().size == 1 }
        // Critère belongs to the competence detail, so the test waits for it before clicking.
        h.until(what = "detail") { h.has("Critère") }

        h.click("Critère")
        base = dialogBase(2)
        typeAt(base, 0, "Jointures")
        h.clickLast("Enregistrer")
        h.until(what = "criterion") { db.competenceCriterionQueries.selectAll().executeAsList().size == 1 }
        fun criterion() = db.competenceCriterionQueries.selectAll().executeAsList().single()

        // Level from the picker, then a note from the editor (the level stays).
        h.until(what = "row") { h.has("Jointures") }
        // Picking Autonome is expected to store level 2 and to show an evaluation date.
        h.clickLast("Autonome")
        h.until(what = "level") { criterion().level == 2L && h.has("évalué le") }
        // The node right after the criterion label opens its editor; the next node is its trash
        // icon, which the trash test relies on.
        h.clickAfter("Jointures", 1)
        // The criterion editor has three fields and the note is the third, hence i = 2.
        base = dialogBase(3)
        typeAt(base, 2, "Vu en projet")
        h.clickLast("Enregistrer")
        h.until(what = "note") { criterion().evaluation_note == "Vu en projet" }
        // Saving the note must leave the level picked earlier untouched.
        assertEquals(2L, criterion().level)

        // Edit the competence, then archive the criterion and the family from their editors.
        h.click("Modifier")
        typeAt(dialogBase(2), 0, "SQL avancé")
        h.clickLast("Enregistrer")
        h.until(what = "renamed") { db.competenceQueries.selectAll().executeAsList().single().name == "SQL avancé" }
        // Supprimer inside the criterion editor archives the criterion, and the test treats an
        // archived row as gone from selectAll.
        h.clickAfter("Jointures", 1)
        h.clickLast("Supprimer")
        h.until(what = "criterion archived") { db.competenceCriterionQueries.selectAll().executeAsList().isEmpty() }
        h.click("Données")
        // The family's edit control follows its competence count, which reads 1 compétence at this
        // point.
        h.clickAfter("1 compétence", 1)
        h.clickLast("Supprimer")
        h.until(what = "family archived") { db.competenceFamilyQueries.selectAll().executeAsList().isEmpty() }
    }

    /**
     * Here each trash icon first shows a confirmation, and only the confirmation's Supprimer
     * removes the row.
     */
    @Test
    fun recueilTrashIconsAskBeforeDeleting() {
        runBlocking {
            val f = repos.recueil.createFamily("Données")
            repos.recueil.createCriterion(repos.recueil.createCompetence(f, "SQL"), "Jointures")
        }
        show()
        // Selecting SQL opens its detail, where the criterion row and the competence's Modifier
        // are shown.
        h.click("SQL")
        // The criterion's trash follows its edit icon, the competence's its "Modifier", the
        // family's its edit icon after the count.
        h.clickAfter("Jointures", 2)
        h.until(what = "criterion confirmation") { h.has("Supprimer le critère ?") }
        h.clickLast("Supprimer")
        h.until(what = "criterion deleted") { db.competenceCriterionQueries.selectAll().executeAsList().isEmpty() }
        h.clickAfter("Modifier", 1)
        h.until(what = "competence confirmation") { h.has("Supprimer la compétence ?") }
        h.clickLast("Supprimer")
        h.until(what = "competence deleted") { db.competenceQueries.selectAll().executeAsList().isEmpty() }
        h.click("Données")
        // With the competence deleted, the count reads 0 compétence, and the family's trash icon
        // is the second node after it.
        h.clickAfter("0 compétence", 2)
        h.until(what = "family confirmation") { h.has("Supprimer la famille ?") }
        h.clickLast("Supprimer")
        h.until(what = "family deleted") { db.competenceFamilyQueries.selectAll().executeAsList().isEmpty() }
    }

    /**
     * Exercises PortfolioModel without a screen, so its lists are filled by hand from the tables
     * before any call.
     */
    @Test
    fun modelReordersAndExportsMarkdownWithOrWithoutDrafts() {
        val (fam, comp) = runBlocking {
            val f = repos.recueil.createFamily("Données")
            val f2 = repos.recueil.createFamily("Oral")
            val c = repos.recueil.createCompetence(f, "SQL")
            repos.recueil.createCriterion(c, "A")
            repos.recueil.createCriterion(c, "B")
            // One published piece and one draft, so the export can be checked both with and
            // without drafts.
            repos.portfolio.save(null, "Tableau de bord", null, "Récit", emptyList(), emptyList(), null, null, null, null, "published", emptyList())
            repos.portfolio.save(null, "Brouillon secret", null, "", emptyList(), emptyList(), null, null, null, null, "draft", emptyList())
            // Returns the two family ids in creation order, plus the competence id.
            listOf(f, f2) to c
        }
        val model = PortfolioModel(repos, scope)
        model.families = db.competenceFamilyQueries.selectAll().executeAsList()
        model.competences = db.competenceQueries.selectAll().executeAsList()
        model.criteria = db.competenceCriterionQueries.selectAll().executeAsList().sortedBy { it.order_index }
        model.pieces = db.portfolioPieceQueries.selectAll().executeAsList()

        // With two families, moving index 0 to 1 swaps them, so the stored order must be the
        // creation order reversed. The criteria list was sorted by order_index, so index 0 is A,
        // and after the move B comes first.
        model.reorderFamilies(0, 1)
        model.reorderCriteria(comp, 0, 1)
        h.until(what = "reordered") {
            db.competenceFamilyQueries.selectAll().executeAsList().sortedBy { it.order_index }.map { it.id } == fam.reversed() &&
                db.competenceCriterionQueries.selectAll().executeAsList().sortedBy { it.order_index }.map { it.label } == listOf("B", "A")
        }

        // A fake ClipboardManager keeps the last text set in copied, which lets the test read the
        // export.
        var copied = ""
        val clipboard = object : ClipboardManager {
            override fun setText(annotatedString: AnnotatedString) { copied = annotatedString.text }
            override fun getText(): AnnotatedString = AnnotatedString(copied)
        }
        model.exportMarkdown(ExportKind.All, clipboard)
        // The export counts as finished once copied has text and exporting is false again.
        h.until(what = "export") { copied.isNotEmpty() && !model.exporting }
        assertTrue(copied.contains("Données") && copied.contains("Tableau de bord"))
        // By default, drafts stay out of the Markdown export.
        assertFalse(copied.contains("Brouillon secret"))
        model.exportDrafts = true
        model.exportMarkdown(ExportKind.Portfolio, clipboard)
        h.until(what = "drafts") { copied.contains("Brouillon secret") }
        // Without a PDF exporter, the PDF export only says so.
        model.exportPdf(ExportKind.Recueil)
        // Without a PDF exporter the call still clears exporting, and that is all this step
        // checks.
        h.until(what = "pdf message") { !model.exporting }
    }

    @Test
    fun theFirstPieceOpensWithItsStoryRenderedFromMarkdown() {
        // The body has a level-two heading and bold text, to check that the story is rendered
        // rather than shown as raw Markdown.
        runBlocking { repos.portfolio.create("Refonte du site", body = "## Contexte\nUn **site** refait") }
        show()
        h.clickLast("Portfolio")
        // Contexte as its own text and Un site refait as one text show that the heading and the
        // bold markers were rendered. No text may still contain ##.
        h.until(what = "story") { "Contexte" in h.texts() && "Un site refait" in h.texts() && !h.has("##") }
    }

    @Test
    fun piecesAreWrittenPinnedPublishedLinkedAndDeletedWithConfirmation() {
        // A skill with a recorded focus session is linked to competence SQL, which is what the
        // link card below shows.
        runBlocking {
            val s = repos.skills.create("Analyse")
            repos.focusSessions.record(0, 1, 120, 0, 1, null, skillId = s)
            val f = repos.recueil.createFamily("Données")
            repos.recueil.createCompetence(f, "SQL", skillId = s)
        }
        show()
        // Skill link card: the tracked skill with its focus hours.
        h.until(what = "link card") { h.has("COMPÉTENCE SUIVIE DANS FOCUS") && h.has("Analyse") && h.has("de focus") }

        h.clickLast("Portfolio")
        h.click("Écrire une pièce")
        // With k = 0, the base is the full field count once the editor shows.
        val base = dialogBase(0)
        h.click("Lien")
        h.click("Rattacher")
        h.click("SQL")
        // The title is third from the end of the fields counted in base. The test expects the
        // fields added by Lien to come after it, so this index still points at the title.
        typeAt(base - 3, 0, "Tableau de bord")
        // Lien adds three fields. The label and the URL are the first two of these, and they are
        // typed below by counting back from the new total.
        h.until(what = "link and ref fields") { fields().size == base + 3 }
        val after = fields().size
        h.type(after - 3, "Dépôt")
        h.type(after - 2, "https://exemple.org")
        h.clickLast("Enregistrer")
        h.until(what = "piece") { db.portfolioPieceQueries.selectAll().executeAsList().size == 1 }
        fun piece() = db.portfolioPieceQueries.selectAll().executeAsList().single()
        // The URL is stored in the piece's links column, and Rattacher with SQL adds one
        // piece–competence row.
        assertTrue(piece().links!!.contains("https://exemple.org"))
        h.until(what = "link") { db.portfolioPieceCompetenceQueries.selectAll().executeAsList().size == 1 }

        h.until(what = "detail") { h.has("Publier") }
        h.click("Publier")
        h.until(what = "published") { piece().status == "published" && h.has("Repasser en brouillon") }
        // The node after the Publiée status toggles pinning, which is stored as pinned = 1.
        h.clickAfter("Publiée", 1)
        h.until(what = "pinned") { piece().pinned == 1L && h.has("Épinglée") }
        // Delete asks first.
        h.clickAfter("Modifier", 1)
        h.until { h.has("Supprimer la pièce ?") }
        h.clickLast("Supprimer")
        h.until(what = "deleted") { db.portfolioPieceQueries.selectAll().executeAsList().isEmpty() }
    }
}
