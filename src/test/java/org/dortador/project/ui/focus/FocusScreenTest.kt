package org.dortador.project.ui.focus

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import kotlinx.coroutines.runBlocking
import org.dortador.project.core.CoreSession
import org.dortador.project.core.LocalCoreSession
import org.dortador.project.db.DatabaseDriverFactory
import org.dortador.project.db.ParentKind
import org.dortador.project.db.TODAY_ISO
import org.dortador.project.db.TeddRepositories
import org.dortador.project.db.createRepositories
import org.dortador.project.ui.ComposeHarness
import org.dortador.project.ui.TeddTheme
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h900dp")
class FocusScreenTest {
    private val repos: TeddRepositories = createRepositories(DatabaseDriverFactory(RuntimeEnvironment.getApplication()))
    private val h = ComposeHarness()

    private fun show(core: CoreSession? = null) {
        h.show { TeddTheme { CompositionLocalProvider(LocalCoreSession provides core) { FocusScreen(repos) } } }
        h.until(what = "session") { h.has("Ajouter") }
    }

    private fun items() = runBlocking {
        repos.pomodoroItems.listBySession(repos.pomodoro.openTodaySession(TODAY_ISO).id)
    }

    /** Clickable nodes inside the row showing [text] (the row itself first). */
    private fun rowClickables(text: String): List<SemanticsNode> {
        var n: SemanticsNode? = h.nodes().first { it.config.getOrNull(androidx.compose.ui.semantics.SemanticsProperties.Text)?.joinToString("") == text }
        while (n != null && n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
        fun walk(x: SemanticsNode): List<SemanticsNode> = listOf(x) + x.children.flatMap { walk(it) }
        return walk(n!!).filter { it.config.getOrNull(SemanticsActions.OnClick) != null }
    }

    private fun clickLabelled(row: String, label: String) {
        rowClickables(row).first { it.config[SemanticsActions.OnClick].label == label }
            .config[SemanticsActions.OnClick].action!!.invoke()
        h.idle()
    }

    private fun clickRow(row: String, index: Int) {
        rowClickables(row)[index].config[SemanticsActions.OnClick].action!!.invoke()
        h.idle()
    }

    @Test
    fun todayQuickAddCheckAndReorder() {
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
        h.until(what = "order") { items().sortedBy { it.order_index }.map { it.source_type } == listOf("quick", "action") }
    }
}
