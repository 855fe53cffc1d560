/*
 * Drives ProjectsScreen on fresh repositories and checks organisations, projects, status columns
 * and tasks, both on screen and through the repositories' observeAll flows. Tests seed data with
 * runBlocking, render the screen, and wait on visible texts or repository snapshots. Where a
 * gesture is hard to reach through the UI, they call ProjectsModel and dropDraggedTask directly on
 * testScope. The drag tests read node bounds to aim long-press drags and to tell which column a
 * card sits in. Two @After methods dispose the composition and cancel testScope.
 */
package org.dortador.project.ui.projects

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.geometry.Rect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.dortador.project.db.DatabaseDriverFactory
import org.dortador.project.db.ParentKind
import org.dortador.project.db.createRepositories
import org.dortador.project.ui.ComposeHarness
import org.dortador.project.ui.TeddTheme
import org.dortador.project.ui.longPressDrag
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h900dp")
class ProjectsScreenTest {
    private val repos = createRepositories(DatabaseDriverFactory(RuntimeEnvironment.getApplication()))
    private val h = ComposeHarness()

    /**
     * An empty composition plus 20 idle passes lets the screen's scheduled work run out before the
     * next test.
     */
    @After fun dispose() {
        h.show { }
        repeat(20) { h.idle() }
    }
    /** Scope for the models tests drive directly; cancelled after each test. */
    private val testScope = kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.SupervisorJob() + kotlinx.coroutines.Dispatchers.Unconfined)

    @org.junit.After
    fun cancelTestScope() { testScope.coroutineContext[kotlinx.coroutines.Job]?.cancel() }

    /**
     * A snapshot of all tasks: the first value observeAll emits, read under runBlocking.
     */
    private fun tasks() = runBlocking { repos.tasks.observeAll().first() }

    /**
     * Opening an organisation from the manager must replace the manager with the edit form, not
     * open the form on top of it.
     */
    @Test
    fun organisationEditedFromTheManagerClosesIt() {
        runBlocking { repos.organizations.create("Atelier", "#6366F1", "target") }
        h.show { TeddTheme { ProjectsScreen(repos) } }
        h.until { h.has("Atelier") }
        // The control right after the ORGANISATIONS header opens the manager, and the control
        // after Atelier opens that organisation's form.
        h.clickAfter("ORGANISATIONS")
        h.until { h.has("Gérer mes organisations") }
        h.clickAfter("Atelier")
        h.until(what = "the form alone") { h.has("MODIFIER L'ORGANISATION") && !h.has("Gérer mes organisations") }
        h.type(0, "Studio")
        h.clickLast("Enregistrer")
        h.until(what = "renamed") { runBlocking { repos.organizations.observeAll().first() }.single().name == "Studio" }
    }

    @Test
    fun organisationsProjectsAndColumnsAreCreatedEditedAndDeleted() {
        h.show { TeddTheme { ProjectsScreen(repos) } }
        h.click("Nouvelle organisation")
        h.until { h.has("Annuler") }
        h.type(0, "Atelier")
        h.clickLast("Créer")
        h.until { h.has("Atelier") && h.has("Nouveau projet") }
        h.click("Nouveau projet")
        h.until { h.has("Annuler") }
        h.type(0, "Site web")
        h.clickLast("Créer")
        h.until { h.has("Site web") && h.has("Nouvelle colonne") }
        // Creates an open column and then a terminal one. A terminal column's label ends in ✓,
        // which the wait checks for.
        for ((name, terminal) in listOf("À faire" to false, "Fait" to true)) {
            h.click("Nouvelle colonne")
            h.until { h.has("New status") }
            h.type(0, name)
            if (terminal) h.click("Mark as terminal state")
            h.click("Create status")
            h.until { h.has(name + if (terminal) " ✓" else "") }
        }
        val statuses = runBlocking { repos.projectStatus.observeAll().first() }
        // is_terminal is stored as 0 or 1, so in column order the expected values are 0 for À
        // faire and 1 for Fait.
        assertEquals(listOf(0L, 1L), statuses.sortedBy { it.order_index }.map { it.is_terminal })
        // Project edit and delete.
        h.click("Modifier")
        h.until { h.has("Site web") }
        h.type(0, "Site vitrine")
        h.clickLast("Enregistrer")
        h.until { h.has("Site vitrine") }
        h.click("Supprimer")
        h.until { h.has("Supprimer le projet ?") }
        h.clickLast("Supprimer")
        h.until { runBlocking { repos.projects.observeAll().first() }.isEmpty() }
    }

    @Test
    fun tasksMoveByMenuAndDragAndFeedTheHealthStrip() {
        // Seeds an end-state Fait column and two open tasks in À faire; Maquette is due in 2000,
        // so it is already overdue. The Triple returns the project id and the two status ids.
        val (projectId, todo, done) = runBlocking {
            val org = repos.organizations.create("Atelier", "#6366F1", "target")
            val p = repos.projects.create(org, "Site", "#6366F1", "target")
            Triple(p, repos.projectStatus.create(p, "À faire", "#6366F1", 0), repos.projectStatus.create(p, "Fait", "#10B981", 1, isEndState = true))
        }
        runBlocking {
            repos.tasks.create(ParentKind.Project, "Maquette", projectId, statusId = todo, dueDate = "2000-01-01", orderIndex = 0)
            repos.tasks.create(ParentKind.Project, "Logo", projectId, statusId = todo, orderIndex = 1)
        }
        h.show { TeddTheme { ProjectsScreen(repos) } }
        h.until { h.has("Maquette") && h.has("Logo") }
        // Health strip: two open tasks, one overdue, the overdue one is next.
        h.until { h.has("0 sur 2") && h.has("1 en retard") && h.has("À FAIRE ENSUITE") }
        // Quick add in the first column.
        h.click("Ajouter une tâche")
        h.type(0, "Textes")
        h.click("Ajouter")
        h.until { tasks().any { it.title == "Textes" && it.status_id == todo } }
        // The card menu's move into the terminal column: the strip counts it done.
        val m = ProjectsModel(repos, testScope)
        m.moveTask(tasks().first { it.title == "Maquette" }, runBlocking { repos.projectStatus.observeAll().first() }.first { it.id == done })
        h.until { h.has("1 sur 3") }
        // Drag: the drop lands in the hovered column at the hovered place.
        val logo = tasks().first { it.title == "Logo" }
        // A 100 by 100 rectangle stands for the Fait column, and a pointer at (50, 50) lies inside
        // it, so dropDraggedTask should land Logo in Fait.
        m.dragState.columnRects[done] = Rect(0f, 0f, 100f, 100f)
        m.dragState.draggingTaskId = logo.id
        m.dragState.dragOffsetGlobal = Offset(50f, 50f)
        dropDraggedTask(m, tasks())
        h.until { tasks().first { it.id == logo.id }.status_id == done }
        // Pomodoro and delete from the detail panel.
        h.click("Textes")
        h.until { h.has("TÂCHE · À faire") }
        // Edited, done and reopened from the detail panel.
        val fields = h.nodes().filter { it.config.getOrNull(SemanticsActions.SetText) != null }
        // The field is found by its current text rather than by a fixed position, so the index
        // does not depend on how many other fields the screen shows.
        h.type(fields.indexOfFirst { it.config.getOrNull(SemanticsProperties.EditableText)?.text == "Textes" }, "Textes du site")
        h.clickLast("Enregistrer")
        h.until { tasks().any { it.title == "Textes du site" } && h.has("Textes du site") }
        h.click("Textes du site")
        h.until { h.has("Terminer") }
        h.click("Terminer")
        // Terminer sets the task's status text to done, which is separate from its status_id;
        // Rouvrir changes it back.
        h.until { tasks().first { it.title == "Textes du site" }.status == "done" }
        h.until { h.has("Rouvrir") }
        h.click("Rouvrir")
        h.until { tasks().first { it.title == "Textes du site" }.status != "done" }
        h.click("Pomodoro")
        // Pomodoro marks the task by setting pomodoro_pool_date.
        h.until { tasks().first { it.title == "Textes du site" }.pomodoro_pool_date != null }
        h.clickLast("Supprimer")
        h.until { tasks().none { it.title == "Textes du site" } }
    }

    /**
     * Checks that a drag started after a menu move works on the board as it now stands, so Logo is
     * not pulled back into À faire.
     */
    @Test
    fun aDropAfterAMenuMoveKeepsTheMovedTaskInItsNewColumn() {
        val done = runBlocking {
            val p = repos.projects.create(repos.organizations.create("Atelier", "#6366F1", "target"), "Site", "#6366F1", "target")
            val todo = repos.projectStatus.create(p, "À faire", "#6366F1", 0)
            listOf("Maquette", "Logo", "Textes").forEachIndexed { i, t ->
                repos.tasks.create(ParentKind.Project, t, p, statusId = todo, orderIndex = i.toLong())
            }
            // Fait is created last, so its id is the block's result.
            repos.projectStatus.create(p, "Fait", "#10B981", 1, isEndState = true)
        }
        fun task(title: String) = tasks().first { it.title == title }
        // Takes the last node whose joined text equals the label; its window bounds are used to
        // aim drags and to compare card positions.
        fun bounds(text: String) = h.nodes().last { it.config.getOrNull(SemanticsProperties.Text)?.joinToString("") { t -> t.text } == text }.boundsInWindow
        h.show { TeddTheme { ProjectsScreen(repos) } }
        h.until { h.has("Maquette") && h.has("Logo") && h.has("Textes") }
        // A first small drag of Maquette within its place (its gesture starts at this first touch).
        val textesAt = task("Textes").updated_at
        // 0.4 of the gap to Logo is less than half a step, so Maquette drops back in its own
        // place. The wait takes a new updated_at on Textes as the sign that the drop was saved.
        h.longPressDrag(bounds("Maquette").center.x, bounds("Maquette").center.y, (bounds("Logo").center.y - bounds("Maquette").center.y) * 0.4f)
        h.until(what = "first drop") { task("Textes").updated_at != textesAt }
        // Logo moves to Fait through its card menu.
        h.clickAfter("Logo")
        h.clickLast("Déplacer vers Fait")
        // Logo counts as moved when its row says Fait and its card starts to the right of Textes,
        // in another column.
        h.until(what = "Logo in Fait") { task("Logo").status_id == done && bounds("Logo").left > bounds("Textes").right }
        // Maquette dragged below Textes: the drop orders À faire as it now stands, Logo stays in Fait.
        h.longPressDrag(bounds("Maquette").center.x, bounds("Maquette").center.y, (bounds("Textes").center.y - bounds("Maquette").center.y) * 1.3f)
        h.until(what = "drop below Textes, Logo still in Fait") {
            task("Maquette").order_index == 1L && task("Textes").order_index == 0L && task("Logo").status_id == done
        }
    }
}
