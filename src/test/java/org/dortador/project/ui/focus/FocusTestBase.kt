/*
 * Shared fixture for the focus screen tests. Each instance gets repositories on the Robolectric
 * application database and a ComposeHarness, and show composes FocusScreen inside the app theme
 * and locals. Helpers read today's session items and click nodes found through the semantics tree.
 * Clicks skip touch input: they call the OnClick action directly and then idle the harness, so
 * recomposition settles before the next lookup. Subclasses call show first and then use the click
 * helpers.
 */
package org.dortador.project.ui.focus

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.dortador.project.core.CoreSession
import org.dortador.project.core.LocalCoreSession
import org.dortador.project.db.DatabaseDriverFactory
import org.dortador.project.db.ParentKind
import org.dortador.project.db.TODAY_ISO
import org.dortador.project.db.TeddRepositories
import org.dortador.project.db.createRepositories
import org.dortador.project.ui.AppSettings
import org.dortador.project.ui.ComposeHarness
import org.dortador.project.ui.LocalAppSettings
import org.dortador.project.ui.TeddTheme
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h900dp")
abstract class FocusTestBase {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own repositories and
     * harness.
     */
    protected val repos: TeddRepositories = createRepositories(DatabaseDriverFactory(RuntimeEnvironment.getApplication()))
    protected val h = ComposeHarness()

    /** Leaves nothing composed for the next test: the shared timer ticks on between tests. */
    @After
    fun clear() = h.show { }

    /**
     * A null core is provided as is to LocalCoreSession, for tests that count no core facts.
     * Waiting for "Ajouter" makes sure the session is on screen before the test acts.
     */
    protected fun show(core: CoreSession? = null) {
        h.show { TeddTheme { CompositionLocalProvider(LocalCoreSession provides core, LocalAppSettings provides AppSettings()) { FocusScreen(repos) } } }
        h.until(what = "session") { h.has("Ajouter") }
    }

    /**
     * Blocks the test thread on the database so assertions see what was persisted, not what is
     * displayed.
     */
    protected fun items() = runBlocking {
        repos.pomodoroItems.listBySession(repos.pomodoro.openTodaySession(TODAY_ISO).id)
    }

    /** Clickable nodes inside the row showing [text] (the row itself first). */
    protected fun rowClickables(text: String): List<SemanticsNode> {
        // Takes the first node whose joined text equals text exactly, and throws if none does. The
        // loop then climbs to the nearest clickable ancestor, which is the row.
        var n: SemanticsNode? = h.nodes().first { it.config.getOrNull(androidx.compose.ui.semantics.SemanticsProperties.Text)?.joinToString("") == text }
        while (n != null && n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
        fun walk(x: SemanticsNode): List<SemanticsNode> = listOf(x) + x.children.flatMap { walk(it) }
        // The walk is depth-first preorder, so the row comes first and index 1 is its first
        // clickable descendant. The !! fails when no ancestor is clickable.
        return walk(n!!).filter { it.config.getOrNull(SemanticsActions.OnClick) != null }
    }

    protected fun clickLabelled(row: String, label: String) {
        // Matches the OnClick accessibility label, such as "Descendre"; first throws if no
        // clickable in the row carries it.
        rowClickables(row).first { it.config[SemanticsActions.OnClick].label == label }
            .config[SemanticsActions.OnClick].action!!.invoke()
        h.idle()
    }

    protected fun clickRow(row: String, index: Int) {
        rowClickables(row)[index].config[SemanticsActions.OnClick].action!!.invoke()
        h.idle()
    }

    /** Clicks the clickable just before (or after) the node showing [text], in tree order. */
    protected fun clickBeside(text: String, before: Boolean) {
        val all = h.nodes()
        val at = all.indexOfFirst { it.config.getOrNull(androidx.compose.ui.semantics.SemanticsProperties.Text)?.joinToString("") == text }
        // Before the match, the preceding nodes are reversed so that first finds the closest one
        // rather than the top of the tree.
        val side = if (before) all.take(at).reversed() else all.drop(at + 1)
        side.first { it.config.getOrNull(SemanticsActions.OnClick) != null }.config[SemanticsActions.OnClick].action!!.invoke()
        h.idle()
    }
}
