/*
 * Tests ObjectivesScreen and its parts under Robolectric: list filters and sorting, creation with
 * default steps, editing and deletion, task actions in an expanded row, categories, the
 * past-deadline reflection, and the detail panel on compact and wide windows. Some tests compose
 * the whole screen, while others compose a single part in the same harness. Some assertions go
 * through an ObjectivesModel running on testScope rather than through the UI. Outcomes are read
 * back from the repositories, and navigation is checked through the sections list and NavIntent.
 * After each test the composition is emptied and testScope is cancelled.
 */
package org.dortador.project.ui.objectives

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.dortador.project.db.DatabaseDriverFactory
import org.dortador.project.db.ParentKind
import org.dortador.project.db.createRepositories
import androidx.compose.runtime.CompositionLocalProvider
import org.dortador.project.ui.AppSettings
import org.dortador.project.ui.ComposeHarness
import org.dortador.project.ui.LocalAppSettings
import org.dortador.project.ui.TeddTheme
import org.dortador.project.ui.nav.NavIntent
import org.dortador.project.ui.nav.Section
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.dortador.project.ui.longPressDrag

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h900dp")
class ObjectivesScreenTest {
    private val repos = createRepositories(DatabaseDriverFactory(RuntimeEnvironment.getApplication()))
    private val h = ComposeHarness()

    /**
     * Replaces the composition with an empty one and idles twenty times, so the screen's pending
     * work stops before the next test.
     */
    @After fun dispose() {
        h.show { }
        repeat(20) { h.idle() }
    }
    /** Scope for the models tests drive directly; cancelled after each test. */
    private val testScope = kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.SupervisorJob() + kotlinx.coroutines.Dispatchers.Unconfined)

    /**
     * Cancels the job behind testScope, which also cancels every coroutine the test models
     * launched.
     */
    @org.junit.After
    fun cancelTestScope() { testScope.coroutineContext[kotlinx.coroutines.Job]?.cancel() }
    private val sections = mutableListOf<Section>()

    private fun show() = h.show { TeddTheme { CompositionLocalProvider(LocalAppSettings provides AppSettings()) { ObjectivesScreen(repos, onNavigate = { sections += it }) } } }

    /** Clicks the [n]th clickable after (n > 0) or before (n < 0) the node reading [text]. */
    private fun clickNear(text: String, n: Int) {
        val all = h.nodes()
        // Index of the last node whose own text equals the label exactly; with no match it is -1,
        // and n > 0 then counts from the first node.
        val at = all.indexOfLast { it.config.getOrNull(SemanticsProperties.Text)?.joinToString("") { t -> t.text } == text }
        val clickable = { x: SemanticsNode -> x.config.getOrNull(SemanticsActions.OnClick) != null }
        // With n = 2, the second clickable after the label; with n = -1, takeLast(1) keeps only
        // the nearest clickable before it; n = 0 takes nothing and first throws.
        val node = if (n > 0) all.drop(at + 1).filter(clickable)[n - 1] else all.take(at).filter(clickable).takeLast(-n).first()
        node.config[SemanticsActions.OnClick].action!!.invoke()
        h.idle()
    }

    @Test
    fun listFiltersBySearchYearTabCategorySkillAndSorts() {
        // Deadlines and years are built from the current year, so the test does not depend on the
        // date it runs.
        val y = OBJ_CURRENT_YEAR
        runBlocking {
            val sport = repos.categories.create("Sport", "#22AA55", "heart")
            val skill = repos.skills.create("Course")
            // Seed: Marathon and Trail are active this year in Sport, only Trail carries the
            // Course skill, Lire Proust is done this year, and Ancien voeu belongs to last year.
            repos.objectives.create("Marathon", sport, deadline = "$y-10-01", year = y, progress = 50)
            val trail = repos.objectives.create("Trail", sport, deadline = "$y-05-01", year = y, progress = 70)
            repos.skills.tagObjective(trail, skill)
            repos.objectives.create("Lire Proust", null, year = y, status = "done", progress = 100)
            repos.objectives.create("Ancien voeu", null, year = y - 1, progress = 10)
        }
        show()
        // Current year, active tab: two objectives, shown as rows of the lazy list.
        h.until { h.has("2 objectifs") && h.has("Marathon") && h.has("Trail") }
        h.until { !(h.has("Lire Proust") || h.has("Ancien voeu")) }
        h.click("Terminés")
        h.until { h.has("1 objectif") && h.has("Lire Proust") && !h.has("Marathon") }
        h.click("Tous")
        // Tous adds the done Lire Proust for 3; dropping the year filter then adds Ancien voeu for
        // 4.
        h.until { h.has("3 objectifs") }
        h.click("Toutes les années")
        h.until { h.has("4 objectifs") }
        h.until { h.has("Ancien voeu") }
        // Lowercase proust matches Lire Proust, so search ignores case.
        h.type(0, "proust")
        h.until { h.has("1 objectif") && h.has("Lire Proust") && !h.has("Ancien voeu") }
        h.type(0, "")
        // Category from the sidebar, then the skill filter on top.
        h.click("Sport")
        h.until { h.has("2 objectifs") && h.has("Marathon") && !h.has("Lire Proust") }
        // Grid and cards views show the same objectives.
        for (view in listOf("Grille", "Cartes", "Liste")) {
            h.click(view)
            h.until(what = view) { h.has("Marathon") && h.has("Trail") && !h.has("Ancien voeu") }
        }
        // Compact hero figures: active count and average progress over all years.
        val m = ObjectivesModel(repos, testScope, org.dortador.project.ui.TeddSnackbarState())
        m.objectives = runBlocking { repos.objectives.observeAll().first() }
        // activeCount 3 (Marathon, Trail and Ancien voeu), doneCount 1, and avgProgress (50 + 70 +
        // 10) / 3 = 130 / 3 = 43 under integer division, without the done objective's 100.
        assertEquals(listOf(3, 1, (50 + 70 + 10) / 3), listOf(m.activeCount, m.doneCount, m.avgProgress))
        // Sort by title, then the skill filter (the sort and skill menus set these).
        // Default filters: current year, active tab, sorted by deadline.
        assertEquals(listOf("Trail", "Marathon"), m.filtered.map { it.title })
        // Without a year filter, on the All tab and sorted by title, all four appear
        // alphabetically.
        m.selectedYear = null; m.selectedTab = ObjectiveTab.All; m.sortMode = SortMode.Title
        assertEquals(listOf("Ancien voeu", "Lire Proust", "Marathon", "Trail"), m.filtered.map { it.title })
        // The only skill keeps Trail, the one objective tagged with it.
        m.selectSkill(runBlocking { repos.skills.observeAll().first() }.single().id)
        assertEquals(listOf("Trail"), m.filtered.map { it.title })
    }

    @Test
    fun createEditAndDeleteAnObjective() {
        show()
        h.click("Nouvel objectif")
        h.until { h.has("Pose ton intention") }
        // Editable field 1 of the creation form takes the objective's title.
        h.type(1, "Apprendre le piano")
        h.click("Créer l'objectif")
        h.until { h.has("Objectif créé !") }
        val obj = runBlocking { repos.objectives.observeAll().first() }.single()
        // The new objective gets the current year and a first milestone, Premiers pas, holding
        // DEFAULT_MICRO_TASKS in their order.
        assertEquals(OBJ_CURRENT_YEAR, obj.year)
        val first = runBlocking { repos.milestones.observeByObjective(obj.id).first() }.single()
        assertEquals("Premiers pas", first.title)
        assertEquals(DEFAULT_MICRO_TASKS.map { it.title },
            runBlocking { repos.tasks.observeByMilestone(first.id).first() }.map { it.title })
        // Dates are checked as validateDate does.
        assertNull(validateDate(" 2026-02-03 "))
        assertEquals(listOf("Format attendu : AAAA-MM-JJ", "Mois invalide (1-12).", "Jour invalide (1-31).", "Jour invalide (1-31)."),
            listOf(validateDate("3/2/2026"), validateDate("2026-13-01"), validateDate("2026-01-32"), validateDate("2026-02-30")))
        // Edit through the editor, then delete with confirmation.
        val m = ObjectivesModel(repos, testScope, org.dortador.project.ui.TeddSnackbarState())
        h.show { TeddTheme { ObjectiveEditor(obj, listOf(first), emptyList(), onClose = {}, onSave = { m.saveEditor(it, obj, listOf(first)) }, onDelete = {}) } }
        // Field 0 of the editor is the title.
        h.type(0, "Apprendre le violon")
        // Two steps added in the editor are saved after the first one (fields 4 and 5).
        h.click("Ajouter")
        h.click("Ajouter")
        h.type(4, "Gammes")
        h.type(5, "Morceau")
        h.click("Enregistrer")
        // The renamed title reaches the repository; the steps then follow in order after Premiers
        // pas.
        h.until { runBlocking { repos.objectives.observeAll().first() }.single().title == "Apprendre le violon" }
        h.until(what = "steps saved") { runBlocking { repos.milestones.observeByObjective(obj.id).first() }.map { it.title } == listOf("Premiers pas", "Gammes", "Morceau") }
        var confirmed = false
        // The dialog is composed alone; confirming sets the flag and deletes through the model.
        h.show { TeddTheme { ConfirmDeleteDialog(obj, onDismiss = {}, onConfirm = { confirmed = true; m.deleteObjective(obj) }) } }
        h.clickLast("Supprimer")
        // clickLast takes the dialog's Supprimer button, and the flag shows onConfirm ran before
        // this assertion.
        assertTrue(confirmed)
        h.until { runBlocking { repos.objectives.observeAll().first() }.isEmpty() }
    }

    @Test
    fun taskActionsFromTheExpandedRow() {
        // Keeps the skill id for the NavIntent check and the task id for the status and recurrence
        // checks.
        val (skill, taskId) = runBlocking {
            val o = repos.objectives.create("Marathon", year = OBJ_CURRENT_YEAR)
            val sk = repos.skills.create("Course")
            repos.skills.tagObjective(o, sk)
            val ms = repos.milestones.create(o, "Base")
            sk to repos.tasks.create(ParentKind.Milestone, "Courir 5 km", ms)
        }
        // The row receives the model's toggle and Pomodoro actions, and the model's snackbar is
        // hosted beside it so its messages can be read.
        val m = ObjectivesModel(repos, testScope, org.dortador.project.ui.TeddSnackbarState())
        val obj = runBlocking { repos.objectives.observeAll().first() }.single()
        val sk = runBlocking { repos.skills.observeAll().first() }.single()
        h.show {
            TeddTheme {
                androidx.compose.foundation.layout.Box {
                    // Following the skill queues its id on NavIntent and records Skills in
                    // sections.
                    ObjectiveExpandedBlock(obj, repos, m::toggleTask, m::sendTaskToPomodoro, sk) { NavIntent.openSkill(it); sections += Section.Skills }
                    org.dortador.project.ui.TeddSnackbarHost(m.snackbar)
                }
            }
        }
        h.until { h.has("Courir 5 km") }
        h.click("Pomodoro")
        h.until { h.has("Ajouté au Pomodoro du jour") }
        // A second send reports the task as already listed instead of adding it again.
        h.click("Pomodoro")
        h.until { h.has("Déjà dans la liste Pomodoro") }
        // The checkbox before the title toggles the task.
        clickNear("Courir 5 km", -1)
        h.until { runBlocking { repos.tasks.observeById(taskId).first() }?.status == "done" }
        // The edit button after "Pomodoro" opens the micro-task editor; the recurrence is saved.
        clickNear("Pomodoro", 1)
        h.until { h.has("Modifier la micro-tâche") }
        // The daily choice is saved as the recurrence value daily.
        h.click("Tous les jours")
        h.clickLast("Enregistrer")
        h.until { runBlocking { repos.tasks.observeById(taskId).first() }?.recurrence == "daily" }
        // The skill link shows the skill name followed by an arrow.
        h.click("Course →")
        assertEquals(skill, NavIntent.consumeSkill())
        assertEquals(listOf(Section.Skills), sections)
    }

    @Test
    fun categoriesAndPastDeadlineReflection() {
        runBlocking { repos.categories.create("Sport", "#22AA55", "heart") }
        show()
        h.click("Catégories")
        h.until { h.has("Gérer mes catégories") }
        // A name already taken (any case) is refused.
        h.type(1, "sport")
        h.until { h.has("Une catégorie avec ce nom existe déjà.") }
        // Replacing the text in field 1 with a free name lets Ajouter create the category.
        h.type(1, "Lecture")
        h.clickLast("Ajouter")
        h.until { runBlocking { repos.categories.observeAll().first() }.size == 2 }
        // The first clickable after the Sport label opens that category for editing.
        clickNear("Sport", 1)
        // A single Enregistrer on screen shows that exactly one edit form is open.
        h.until { h.texts().count { it == "Enregistrer" } == 1 }
        h.type(1, "Santé")
        h.clickLast("Enregistrer")
        h.until { runBlocking { repos.categories.observeAll().first() }.map { it.name }.sorted() == listOf("Lecture", "Santé") }
        // The first clickable after the dialog title closes category management.
        clickNear("Gérer mes catégories", 1)

        // Past deadline: a reflection is recorded, then the deadline is cleared.
        val id = runBlocking { repos.objectives.create("Trail", deadline = "2000-06-01", year = OBJ_CURRENT_YEAR) }
        val trail = runBlocking { repos.objectives.observeAll().first() }.single()
        h.show { TeddTheme { ObjectivePastDeadlineBlock(trail, repos) } }
        h.until { h.has("ÉCHÉANCE PASSÉE") }
        h.type(0, "Partir moins vite")
        h.click("Enregistrer la réflexion")
        // The reflection is stored with the deadline it missed.
        h.until { runBlocking { repos.reflections.observeByObjective(id).first() }.singleOrNull()?.missed_deadline == "2000-06-01" }
        h.click("Nouvelle échéance")
        // Keeping the objective without a deadline sets its deadline to null.
        h.click("Garder sans échéance")
        h.until { runBlocking { repos.objectives.observeAll().first() }.single().deadline == null }
        // A new deadline sets the year from its first four characters.
        runBlocking {
            // 2031-03-01 gives year 2031, replacing the current year.
            setObjectiveDeadline(repos, repos.objectives.observeAll().first().single(), "2031-03-01")
            assertEquals(2031L, repos.objectives.observeAll().first().single().year)
        }
    }

    @Test
    @Config(qualifiers = "w400dp-h800dp")
    fun aQueuedObjectiveOpensItsDetailOnACompactWindowWithTheStepsFolded() {
        // One milestone with one micro-task, so a next micro-task exists.
        val objId = runBlocking {
            val o = repos.objectives.create("Marathon", year = OBJ_CURRENT_YEAR)
            repos.tasks.create(ParentKind.Milestone, "Courir 5 km", repos.milestones.create(o, "Base", ordinal = 0))
            o
        }
        // Queued before the screen is shown, so the screen opens this objective's detail by
        // itself.
        NavIntent.openObjective(objId)
        show()
        // With a micro-task next, the steps start folded.
        h.until(what = "detail") { h.has("DÉTAIL") && h.has("Courir 5 km") && !h.has("1. Base") }
        h.click("ÉTAPES")
        h.until(what = "steps") { h.has("1. Base") }
    }

    @Test
    @Config(qualifiers = "w1280dp-h1600dp")
    fun detailPanelProgressNextTaskMilestonesAndMindMap() {
        // Base (ordinal 0) holds two micro-tasks and Affûtage (ordinal 1) holds none.
        val (objId, first) = runBlocking {
            val o = repos.objectives.create("Marathon", year = OBJ_CURRENT_YEAR)
            val base = repos.milestones.create(o, "Base", ordinal = 0)
            repos.milestones.create(o, "Affûtage", ordinal = 1)
            repos.tasks.create(ParentKind.Milestone, "Courir 5 km", base)
            repos.tasks.create(ParentKind.Milestone, "Courir 10 km", base)
            o to base
        }
        fun milestones() = runBlocking { repos.milestones.observeByObjective(objId).first() }
        show()
        h.click("Détail")
        // Courir 5 km, the first task of Base, is next and one more remains after it.
        h.until { h.has("DÉTAIL") && h.has("PROCHAINE MICRO-TÂCHE · 10 MIN") && h.has("Courir 5 km") && h.has("1 autre ensuite") }
        // Seventh token: 70 %.
        clickNear("Un jeton = 10 %", 7)
        h.until { runBlocking { repos.objectives.observeAll().first() }.single().progress == 70L }
        // "Fait" on the next micro-task: the following one comes next.
        h.click("Fait")
        // After Courir 5 km is done, Courir 10 km is next with nothing after it.
        h.until { h.has("PROCHAINE MICRO-TÂCHE") && !h.has("1 autre ensuite") && runBlocking { repos.tasks.observeByMilestone(first).first() }.first { it.title == "Courir 5 km" }.status == "done" }
        h.click("Fait")
        // With both tasks done, no next micro-task is shown.
        h.until { !h.has("PROCHAINE MICRO-TÂCHE") }
        // Reopened with nothing next, the steps show unfolded: drag the first milestone below the
        // second by its grip, then delete one.
        clickNear("DÉTAIL", 3)
        h.until { !h.has("DÉTAIL") }
        h.click("Détail")
        h.until { h.has("1. Base") && h.has("2. Affûtage") }
        // Window bounds of the last node whose text matches exactly.
        fun bounds(text: String) = h.nodes().last { it.config.getOrNull(SemanticsProperties.Text)?.joinToString("") { t -> t.text } == text }.boundsInWindow
        // Converts dp to pixels: the press lands 15 dp left of the label, on the row's grip.
        val density = h.activity.resources.displayMetrics.density
        // The panel may still be opening: drag from where the rows stand once they stop moving,
        // and once more if the first press landed while they moved.
        val reordered = { milestones().map { it.title } == listOf("Affûtage", "Base") && h.has("1. Affûtage") }
        fun drag() {
            var a = bounds("1. Base")
            // Rereads the row's bounds until two reads match, updating a each time, so a ends as
            // the settled position.
            h.until(what = "rows settled") { bounds("1. Base").let { n -> (n == a).also { a = n } } }
            val b = bounds("2. Affûtage")
            // The drag covers 1.3 times the gap between the two row centres, so the row passes the
            // second one; rows 60 px apart give a 78 px drag.
            h.longPressDrag(a.left - 15 * density, a.center.y, (b.center.y - a.center.y) * 1.3f)
        }
        drag()
        // Waits up to 3000 ms for the reorder; if that wait throws, the drag is made once more.
        if (runCatching { h.until(ms = 3000, done = reordered) }.isFailure) drag()
        h.until(done = reordered)
        // After the reorder Base reads 2. Base, and the first clickable after it asks to delete
        // the milestone.
        clickNear("2. Base", 1)
        h.until { h.has("Supprimer le jalon ?") }
        h.clickLast("Supprimer")
        h.until { milestones().map { it.title } == listOf("Affûtage") }
        // The mind map chip creates the objective's map and opens it.
        h.click("Carte heuristique")
        // The chip calls onNavigate exactly once, with MindMaps.
        h.until { sections == listOf(Section.MindMaps) }
        // The chip created exactly one map for the objective, and its id is the one queued on
        // NavIntent.
        val map = runBlocking { repos.mindMaps.observeByObjective(objId).first() }.single()
        assertEquals(map.id, NavIntent.consumeMindMap())
    }
}
