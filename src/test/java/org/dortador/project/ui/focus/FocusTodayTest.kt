/*
 * Runs the today list end to end: a task is seeded into TODAY_ISO's list as an "action" item, a
 * "quick" item is added through the first two text fields, and then the row checkbox and the
 * "Descendre" arrow are used. Each step is checked against the stored task and items.
 */
package org.dortador.project.ui.focus

import androidx.compose.ui.semantics.SemanticsActions
import kotlinx.coroutines.runBlocking
import org.dortador.project.db.ParentKind
import org.dortador.project.db.TODAY_ISO
import org.junit.Assert.assertEquals
import org.junit.Test

class FocusTodayTest : FocusTestBase() {
    @Test
    fun todayQuickAddCheckAndReorder() {
        // The task is seeded before show(), so the first render already lists it. Because of also,
        // runBlocking returns the new task's id.
        val taskId = runBlocking {
            repos.tasks.create(ParentKind.Standalone, "Lire le chapitre", null).also {
                repos.pomodoro.addFromSource(TODAY_ISO, "action", it)
            }
        }
        show()
        h.until(what = "task row") { h.has("Lire le chapitre") }
        h.type(0, "Appeler Paul")
        h.type(1, "15")
        h.click("Ajouter")
        h.until(what = "quick row") { h.has("Appeler Paul") }
        // The "15" typed into the second field becomes the quick item's estimate in minutes.
        assertEquals(15L, items().single { it.source_type == "quick" }.estimated_minutes)

        // The row's checkbox reaches the task's status, both ways.
        clickRow("Lire le chapitre", 1)
        h.until(what = "task done") { repos.db.taskQueries.selectById(taskId).executeAsOne().status == "done" }
        h.until(what = "item moved to the done group") { h.has("Lire le chapitre") && rowClickables("Lire le chapitre").none { it.config[SemanticsActions.OnClick].label == "Descendre" } }
        clickRow("Lire le chapitre", 1)
        h.until(what = "task pending") { repos.db.taskQueries.selectById(taskId).executeAsOne().status == "pending" }

        // Arrows move within the open, same-priority group only.
        h.until(what = "arrows") { rowClickables("Lire le chapitre").any { it.config[SemanticsActions.OnClick].label == "Descendre" } }
        clickLabelled("Lire le chapitre", "Descendre")
        // Moving the action row down leaves the two items, sorted by order_index, as quick then
        // action.
        h.until(what = "order") { items().sortedBy { it.order_index }.map { it.source_type } == listOf("quick", "action") }
    }
}
