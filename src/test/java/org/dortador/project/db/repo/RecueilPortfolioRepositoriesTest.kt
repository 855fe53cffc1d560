/*
 * Exercises the recueil and portfolio repositories end to end against a database built by
 * createRepositories under Robolectric. The first test takes competence families, competences and
 * criteria through create, edit, reorder, level and note changes. It then checks that deleting a
 * criterion only unlinks it from pieces, and that deleting a family removes everything beneath it.
 * The second test saves a portfolio piece with links, images and competence references, then
 * updates, pins, publishes, reorders and soft-deletes it. Results are read back either through the
 * repositories' flows with first() or straight through the generated queries.
 */
package org.dortador.project.db.repo

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.dortador.project.db.DatabaseDriverFactory
import org.dortador.project.db.createRepositories
import org.dortador.project.portfolio.PieceImage
import org.dortador.project.portfolio.PieceLink
import org.dortador.project.portfolio.PortfolioCodecs
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RecueilPortfolioRepositoriesTest {
    /**
     * JUnit builds a new instance of the class for each test, so these fields are set up again for
     * each one.
     */
    private val repos = createRepositories(DatabaseDriverFactory(RuntimeEnvironment.getApplication()))
    private val db = repos.db
    private val recueil = repos.recueil
    private val portfolio = repos.portfolio

    @Test
    fun competencesSaveLevelReorderAndCascadeDelete() = runBlocking {
        // The family is created with a null id and then read back as the only row, so its
        // generated id can drive the update and the competences below.
        recueil.saveFamily(null, "Langues", "  ", "#111111", "globe")
        val family = recueil.observeFamilies().first().single()
        recueil.saveFamily(family.id, "Langues vivantes", "orales", "#222222", "book")
        recueil.saveCompetence(null, family.id, "Allemand", "parler", "sk_1")
        recueil.saveCompetence(null, family.id, "Anglais", null, null)
        // The two competences are told apart by order_index: new ones are appended, giving
        // Allemand 0 and Anglais 1, as the next assertion checks.
        val (de, en) = recueil.observeCompetences().first().sortedBy { it.order_index }
        assertEquals(listOf<Any?>("sk_1", "parler", 0L, 1L), listOf(de.skill_id, de.description, de.order_index, en.order_index))
        // A null skill id on an update clears the stored sk_1 rather than keeping it, as
        // edited.skill_id shows.
        recueil.saveCompetence(de.id, family.id, "Allemand B2", "écrire", null)
        // Reordering writes list positions as order_index, so de, second in the list, ends up at
        // 1.
        recueil.reorderCompetences(listOf(en.id, de.id))
        val edited = db.competenceQueries.selectById(de.id).executeAsOne()
        assertEquals(listOf<Any?>("Allemand B2", "écrire", null, 1L), listOf(edited.name, edited.description, edited.skill_id, edited.order_index))
        val fam = db.competenceFamilyQueries.selectById(family.id).executeAsOne()
        assertEquals(listOf<Any?>("Langues vivantes", "orales", "#222222", "book"), listOf(fam.name, fam.description, fam.color, fam.icon))

        // The level 7 comes back as 3, so the repository caps levels at 3; the 0 given to Écrit is
        // replaced by 2 before its level is checked.
        recueil.saveCriterion(null, de.id, "Oral", "exposé", 7)
        recueil.saveCriterion(null, de.id, "Écrit", null, 0)
        val (oral, ecrit) = db.competenceCriterionQueries.selectByCompetence(de.id).executeAsList().sortedBy { it.order_index }
        assertEquals(listOf<Any?>(3L, "exposé"), listOf(oral.level, oral.description))
        recueil.setLevelNote(oral.id, "très bien")
        // Saving the criterion again changes label, description and level but keeps the evaluation
        // note set just before, as the assertion on o shows.
        recueil.saveCriterion(oral.id, de.id, "Oral B2", "exposé long", 3)
        recueil.saveCriterion(ecrit.id, de.id, "Écrit", null, 2)
        recueil.reorderCriteria(listOf(ecrit.id, oral.id))
        val o = db.competenceCriterionQueries.selectById(oral.id).executeAsOne()
        assertEquals(listOf<Any?>("Oral B2", "exposé long", 3L, "très bien", 1L), listOf(o.label, o.description, o.level, o.evaluation_note, o.order_index))
        assertEquals(2L, db.competenceCriterionQueries.selectById(ecrit.id).executeAsOne().level)

        // Deleting a criterion keeps the piece's link to its competence.
        val piece = portfolio.create("Exposé", competenceIds = listOf(PieceCompetenceRef(de.id, ecrit.id)))
        // After this delete, the link row stays with criterion_id set to null, and the criteria
        // list keeps only oral.
        recueil.deleteCriterion(ecrit.id)
        assertEquals(listOf(de.id to null), portfolio.observeLinks().first().map { it.competence_id to it.criterion_id })
        assertEquals(listOf(oral.id), recueil.observeCriteria().first().map { it.id })
        // Deleting the family cascades: its competences, their criteria and the piece's competence
        // rows all go, which the four zero counts check.
        recueil.deleteFamily(family.id)
        assertEquals(listOf(0, 0, 0, 0), listOf(recueil.observeFamilies().first().size, recueil.observeCompetences().first().size,
            recueil.observeCriteria().first().size, db.portfolioPieceCompetenceQueries.selectByPiece(piece).executeAsList().size))
    }

    @Test
    fun piecesSaveLinksImagesCompetencesPinPublishAndReorder() = runBlocking {
        // The second link has a blank URL and is dropped on save, so only links[0] comes back from
        // decodeLinks.
        val links = listOf(PieceLink("Site", "https://example.org"), PieceLink("vide", " "))
        val images = listOf(PieceImage("file:///a.png", "A"))
        // Arguments follow save's positional order: the title is trimmed to Stage, the empty end
        // date is stored as null, and the padded note of the c2 reference is trimmed to note.
        portfolio.save(null, " Stage ", "Été", "Corps", links, images, "2026-06-01", "", "p1", null, "draft",
            listOf(PieceCompetenceRef("c1"), PieceCompetenceRef("c2", "k2", " note ")))
        val first = portfolio.observePieces().first().single()
        assertEquals(listOf<Any?>("Stage", "Été", "Corps", "2026-06-01", null, "p1", 0L),
            listOf(first.title, first.subtitle, first.body, first.date_start, first.date_end, first.project_id, first.order_index))
        assertEquals(listOf(links[0]), PortfolioCodecs.decodeLinks(first.links))
        assertEquals(images, PortfolioCodecs.decodeImages(first.images))
        // References keep their list order through order_index, and a reference built without a
        // note stores null.
        assertEquals(listOf("c1" to null, "c2" to "note"), portfolio.observeLinks().first().sortedBy { it.order_index }.map { it.competence_id to it.note })

        val second = portfolio.create("Projet")
        portfolio.setPinned(first.id, true)
        portfolio.setStatus(first.id, "published")
        // An empty links list is stored as a null column, and the new competence list replaces the
        // old one, so c1 goes and c2 loses its note.
        portfolio.save(first.id, "Stage", null, "Corps 2", emptyList(), images, null, null, null, "st1", "published",
            listOf(PieceCompetenceRef("c2", "k2")))
        // Reorder writes positions from the list, so first.id, now second, gets order_index 1; the
        // pin and status set above survive the save, as updated shows.
        portfolio.reorder(listOf(second, first.id))
        val updated = db.portfolioPieceQueries.selectById(first.id).executeAsOne()
        assertEquals(listOf<Any?>("Corps 2", null, "st1", "published", 1L, 1L),
            listOf(updated.body, updated.links, updated.step_id, updated.status, updated.pinned, updated.order_index))
        assertEquals(listOf("c2" to null), portfolio.observeLinks().first().map { it.competence_id to it.note })

        // A soft-deleted piece drops out of observePieces, and its competence links drop out of
        // observeLinks too.
        portfolio.softDelete(first.id)
        assertEquals(listOf(second), portfolio.observePieces().first().map { it.id })
        assertEquals(0, portfolio.observeLinks().first().size)
    }
}
