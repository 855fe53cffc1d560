/*
 * Drives the skills screen through a Compose harness under Robolectric, against repositories built
 * on the application's database driver and, in some tests, a core session opened in a temporary
 * folder. Each test seeds rows through the repositories inside runBlocking, composes the screen
 * with show(), then clicks, types and polls with h.until until the UI or the database reaches the
 * expected state. Core facts are read back from the bridge's event journal and matched by their
 * "type" field. withCore() must run before show(), because show() provides whatever core holds at
 * composition time, and tests that skip withCore() compose with a null session.
 */
package org.dortador.project.ui.skills

import androidx.compose.runtime.CompositionLocalProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.dortador.project.core.CoreFacts
import org.dortador.project.core.CoreSession
import org.dortador.project.core.LocalCoreSession
import org.dortador.project.core.TeddIdentity
import org.dortador.project.core.openTeddCore
import org.dortador.project.db.DatabaseDriverFactory
import org.dortador.project.db.createRepositories
import org.dortador.project.parcours.ParcoursFile
import org.dortador.project.parcours.ParcoursFileTest
import org.dortador.project.parcours.ParcoursParse
import org.dortador.project.ui.ComposeHarness
import org.dortador.project.ui.TeddTheme
import org.dortador.project.ui.nav.NavIntent
import org.dortador.project.ui.nav.Section
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SkillsScreenTest {
    /**
     * Each withCore() call takes a new folder from this rule, so a core never reuses another's
     * directory; JUnit removes the folder after the test.
     */
    @get:Rule val tmp = TemporaryFolder()
    /**
     * JUnit builds a new instance for each test method, so each test gets its own repositories
     * object.
     */
    private val repos = createRepositories(DatabaseDriverFactory(RuntimeEnvironment.getApplication()))
    private val db = repos.db
    private val h = ComposeHarness()
    /**
     * A scope with its own Job, so dispose() can cancel everything started in it through that
     * single Job.
     */
    private val scope = CoroutineScope(Job())
    /**
     * Records every Section passed to onNavigate, in call order, so a test can check that a
     * navigation happened.
     */
    private val sections = mutableListOf<Section>()
    /**
     * Stays null until withCore(); show() provides it as it is, so the screen runs without a core
     * when this is null.
     */
    private var core: CoreSession? = null

    /**
     * The empty composition and the idle passes come first and the scope is cancelled last, so the
     * screen leaves while the core session's scope is still live.
     */
    @After fun dispose() {
        h.show { }
        repeat(20) { h.idle() }
        scope.coroutineContext[Job]?.cancel()
    }

    /**
     * Opens a core for the "android" platform in a fresh folder, wraps it in a session on the test
     * scope and stores it in core for show() and facts(); it is returned for tests that record
     * facts directly.
     */
    private fun withCore(): CoreSession = CoreSession(openTeddCore(tmp.newFolder().path, "android"), scope).also { core = it }

    private fun show() = h.show {
        CompositionLocalProvider(LocalCoreSession provides core) {
            TeddTheme { SkillsScreen(repos, onNavigate = { sections += it }) }
        }
    }

    /** Types of the facts the core journal holds. */
    private fun facts(): List<String> = core!!.bridge!!.eventsAfter(0).map { Regex("\"type\":\"(\\w+)\"").find(it)!!.groupValues[1] }

    /**
     * Reads skill rows straight from the generated queries rather than through the repositories,
     * so the checks see what was actually committed.
     */
    private fun skills() = db.skillQueries.selectAll().executeAsList()

    @Test
    fun listShowsStatsTiersFamiliesAndFiltersBySearchTagAndArchived() {
        runBlocking {
            val kotlin = repos.skills.create("Kotlin", tags = "code, mobile", targetHours = 3)
            repos.skills.create("Piano", tags = "musique")
            val old = repos.skills.create("Latin")
            // The test expects this update to archive Latin: it is missing from the default list
            // and reachable only under "Archivées · 1".
            repos.skills.update(old, "Latin", "#22508A", "book", null, 10, null, false, true, 2)
            // Worked numbers: 90 minutes against a 3 h target is 90 / 180 = 50 %, and 90 minutes
            // is written as "1,5 h" with a decimal comma.
            repos.focusSessions.record(0, 1, 90, 0, 1, null, skillId = kotlin, note = "Coroutines comprises")
        }
        show()
        // Stats: 90 min on a 3 h target, the Beginner tier and the session's explanation.
        h.until(what = "skills") { h.has("Piano") && h.has("1,5 h · cible 3 h · 50 %") }
        h.until { h.has("DÉBUTANT") }
        h.until { h.has("« Coroutines comprises »") }
        // Families are the first tags.
        h.until { h.has("CODE") && h.has("MUSIQUE") }
        // Latin is archived, so the default list leaves it out.
        h.until { !h.has("Latin") }

        // Field 0 is the search field. The test expects "pia" to keep "Piano", so the match
        // ignores case, and to drop Kotlin.
        h.type(0, "pia")
        h.until { !h.has("Kotlin") }
        h.type(0, "")
        // A tag chip reads "#tag · count". Only Kotlin carries "mobile", so the count is 1 and
        // Piano disappears.
        h.click("#mobile · 1")
        h.until { !h.has("Piano") }
        h.click("Toutes")
        h.click("Archivées · 1")
        h.until { h.has("Latin") }
        h.click("Vue d'ensemble")
        // Kotlin holds the only focus session, and the overview counts one skill as declared but
        // not started.
        h.until { h.has("TEMPS INVESTI") && h.has("DÉCLARÉES, PAS ENCORE COMMENCÉES · 1") }
    }

    @Test
    fun createEditPinArchiveAndDeleteASkill() {
        withCore()
        show()
        h.click("Nouvelle compétence")
        // The dialog's name, description and tags go into fields 1 to 3. Field 0 is the list's own
        // search field, which is still in the tree.
        h.type(1, "Guitare")
        h.type(2, "Jouer en groupe")
        h.type(3, "musique")
        h.clickLast("Enregistrer")
        // The test waits for both the row and the detail's "Modifier" button, so that the new
        // skill has been opened before the test reads its id.
        h.until(what = "created") { skills().size == 1 && h.has("Modifier") }
        val id = skills().single().id
        assertEquals("musique", skills().single().tags)
        // The fact reaches the core journal asynchronously, so the test polls for it instead of
        // asserting once.
        h.until(what = "core fact") { "CompetenceCreated" in facts() }

        h.click("Modifier")
        h.type(1, "Guitare basse")
        h.clickLast("Enregistrer")
        h.until(what = "renamed") { skills().single().name == "Guitare basse" && h.has("Guitare basse") }
        h.click("Épingler")
        // Flags are stored as SQLite integers, so pinned is 1L, and the button label flips to
        // "Désépingler".
        h.until(what = "pinned") { skills().single().pinned == 1L && h.has("Désépingler") }
        h.click("Archiver")
        h.until(what = "archived") { skills().single().archived == 1L && h.has("Archivées · 1") }
        // An archived skill is reached through the archived section.
        h.click("Archivées · 1")
        h.click("Guitare basse")
        h.until { h.has("Désarchiver") }
        // A single click is expected to delete here, with no confirmation step; selectById below
        // checks that the row is gone and not merely hidden.
        h.click("Supprimer")
        h.until(what = "deleted") { skills().isEmpty() }
        assertEquals(null, db.skillQueries.selectById(id).executeAsOneOrNull())
    }

    @Test
    fun pastedParcoursIsPreviewedThenImportedIntoANewThenTheOpenSkill() {
        withCore()
        show()
        // Bad JSON shows the reader's error in the paste dialog.
        h.click("Coller un JSON")
        // A lone "{" is unreadable JSON.
        h.type(1, "{")
        h.click("Importer")
        h.until { h.has("Le fichier n'est pas un JSON lisible") }

        h.type(1, ParcoursFileTest.PARCOURS_JSON)
        h.click("Importer")
        h.until { h.has("PARCOURS À CRÉER") }
        // No skill is open, so the preview announces a new skill.
        h.until { h.has("Une nouvelle compétence sera créée") }
        h.click("Créer")
        // The test waits for the preview to close and for the new skill's "PARCOURS · " header.
        h.until(what = "import") { skills().size == 1 && !h.has("PARCOURS À CRÉER") && h.has("PARCOURS · ") }
        val skillId = skills().single().id
        assertEquals(2, db.parcoursStepQueries.selectBySkill(skillId).executeAsList().size)
        h.until(what = "core facts") { facts().containsAll(listOf("CompetenceCreated", "ParcoursDeclared")) }

        // Opened skill: the same parcours is added to it, no second skill.
        h.click("Électricité")
        h.click("Coller un JSON")
        h.type(1, ParcoursFileTest.PARCOURS_JSON)
        h.click("Importer")
        h.until { h.has("Le parcours s'ajoute à la compétence ouverte.") }
        h.click("Créer")
        h.until(what = "second import") { !h.has("PARCOURS À CRÉER") }
        assertEquals(1, skills().size)
        // The skill keeps exactly 2 steps, so re-importing the same plan into it is expected not
        // to duplicate steps.
        assertEquals(2, db.parcoursStepQueries.selectBySkill(skillId).executeAsList().size)
    }

    @Test
    fun parcoursViewTogglesReestimatesShowsRoadmapAndLinksObjectivesMapsAndLanguage() {
        // The import goes straight through the importer, without the UI. The objective is created
        // with no skill, to be tagged later.
        val skillId = runBlocking {
            val plan = (ParcoursFile.parse(ParcoursFileTest.PARCOURS_JSON) as ParcoursParse.Ok).plan
            repos.parcoursImporter.import(plan).skillId.also { repos.objectives.create("Lire 10 livres") }
        }
        withCore()
        show()
        h.until(what = "parcours") { h.has("PARCOURS · ") }
        // Looks up a task by exact title; first() throws when no task matches.
        fun task(title: String) = db.taskQueries.selectAll().executeAsList().first { it.title == title }

        // The next leaf is offered in the ink block; "Fait" toggles it done.
        h.until { h.has("Lire la loi d'Ohm") }
        h.click("Fait")
        h.until(what = "toggled") { task("Lire la loi d'Ohm").status == "done" }

        // Module step, objective, then the micro chip re-estimates.
        val steps = db.parcoursStepQueries.selectBySkill(skillId).executeAsList().sortedBy { it.position }
        h.click(steps[0].title)
        h.click("Comprendre")
        // clickLast takes the last node reading "15 min". Field 1 then takes the new estimate,
        // which the test expects to land on the "Câbler" task.
        h.clickLast("15 min")
        h.type(1, "30")
        h.click("Enregistrer l'estimation")
        h.until(what = "re-estimated") { task("Câbler").estimated_minutes == 30L }

        // Project step: the roadmap of its project and its actions.
        h.click(steps[1].title)
        // The project step's roadmap shows one action still to do, "Tableau".
        h.until { h.has("FEUILLE DE ROUTE") && h.has("À faire · 1") && h.has("Tableau") }

        // Tag a free objective to the skill.
        h.click("+ Lire 10 livres")
        h.until(what = "tagged") { db.objectiveQueries.selectAll().executeAsList().first { it.title == "Lire 10 livres" }.skill_id == skillId }

        // Build a mind map from the skill, then open it.
        h.click("Carte mentale")
        h.until(what = "preview") { h.has("Construire la carte") }
        h.click("Construire la carte")
        // Building the map is expected to navigate to the mind maps section, which onNavigate
        // records into sections.
        h.until(what = "map") { Section.MindMaps in sections }
        val mapId = db.mindMapQueries.selectAll().executeAsList().single { it.skill_id == skillId }.id
        assertEquals(mapId, NavIntent.consumeMindMap())
        // With a map, the same button opens it straight away.
        // The model learns of the new map through its query flow, off the main thread.
        repeat(30) { Thread.sleep(50); h.idle() }
        h.click("Carte mentale")
        // With a map linked, no preview appears, and the same id is handed over again.
        h.until { !h.has("Construire la carte") }
        assertEquals(mapId, NavIntent.consumeMindMap())
    }

    @Test
    fun languageAttemptIsRecordedInTheCore() {
        runBlocking { repos.skills.create("Anglais") }
        withCore()
        show()
        // The language attempt dialog's sentence and context go into fields 1 and 2.
        h.click("Tentative de langue")
        h.type(1, "I would like a coffee")
        h.type(2, "Commander")
        h.click("Enregistrer la tentative")
        h.until(what = "attempt") { "LanguageAttempt" in facts() }
        h.until { h.has("Dernière tentative : I would like a coffee") }
    }

    @Test
    fun coreRepairDeclaresAParcoursTheCoreDoesNotKnow() {
        runBlocking {
            val plan = (ParcoursFile.parse(ParcoursFileTest.PARCOURS_JSON) as ParcoursParse.Ok).plan
            // The parcours is imported before any core exists, so the core journal holds neither
            // the skill nor the parcours.
            repos.parcoursImporter.import(plan)
        }
        val session = withCore()
        // An unrelated fact, followed by a wait for a snapshot, puts the core in a loaded state
        // before the screen is composed.
        session.record(TeddIdentity.USER_ID, CoreFacts.habitValidated("marche"))
        h.until(what = "snapshot") { session.snapshot.value != null }
        show()
        // The test expects composing the screen alone to append the two missing facts for the
        // skill imported without the core.
        h.until(what = "repair") { facts().containsAll(listOf("CompetenceCreated", "ParcoursDeclared")) }
    }
}
