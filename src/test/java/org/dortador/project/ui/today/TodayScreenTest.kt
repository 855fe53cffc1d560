/*
 * Composes the today screen at a compact width and at an expanded width over the same seeded rows.
 * The fixture also provides a core session holding one habit fact, mutable app settings and fake
 * sync bindings. rows() runs before each test: it seeds the tasks, craving, flashcard, focus
 * sessions and money, opens the core, and composes the screen, so the tests only poll, click and
 * check. Clicks either go through the harness by text or invoke a node's OnClick semantics action
 * directly; clickNear finds the target by tree order around a piece of text.
 */
package org.dortador.project.ui.today

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.time.LocalDate
import java.time.ZoneOffset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.dortador.project.core.CoreFacts
import org.dortador.project.core.CoreSession
import org.dortador.project.core.LocalCoreSession
import org.dortador.project.core.TeddIdentity
import org.dortador.project.core.openTeddCore
import org.dortador.project.db.DatabaseDriverFactory
import org.dortador.project.db.ParentKind
import org.dortador.project.db.createRepositories
import org.dortador.project.sync.SyncStatus
import org.dortador.project.sync.SyncUiState
import org.dortador.project.ui.AppSettings
import org.dortador.project.ui.ComposeHarness
import org.dortador.project.ui.LocalAppSettings
import org.dortador.project.ui.TeddTheme
import org.dortador.project.ui.nav.Section
import org.dortador.project.ui.settings.LocalSyncBindings
import org.dortador.project.ui.settings.SyncBindings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class TodayScreenTest {
    @get:Rule val tmp = TemporaryFolder()

    private val repos = createRepositories(DatabaseDriverFactory(RuntimeEnvironment.getApplication()))
    private val h = ComposeHarness()
    /**
     * The tests flip settings on this instance mid-run (hide balance), and the screen reacts
     * through LocalAppSettings.
     */
    private val settings = AppSettings()
    private val navs = mutableListOf<Section>()
    /**
     * Assigned in rows() before any test body runs.
     */
    private lateinit var session: CoreSession

    // Cloud sync configured, never run: the backup gap strip asks for a first sync.
    private val sync = object : SyncBindings {
        // Sync is enabled and idle, with no last sync.
        override val state = MutableStateFlow(SyncUiState(true, SyncStatus.Idle, null, 0, null))
        override val projectUrl = "http://127.0.0.1"
        // Both callbacks do nothing, so the sync state never changes during a test.
        override fun onToggle(on: Boolean) {}
        override fun onSyncNow() {}
    }

    @After fun dispose() {
        h.show { }
        repeat(20) { h.idle() }
    }

    @Before fun rows() {
        val today = LocalDate.now()
        runBlocking {
            // Due today with a 40-minute estimate: the expanded layout is expected to show "40
            // min".
            repos.tasks.create(ParentKind.Milestone, "Rédiger le plan", null, dueDate = today.toString(), estimatedMinutes = 40, orderIndex = 1)
            repos.tasks.create(ParentKind.Standalone, "Appeler la banque", null, dueDate = today.plusDays(1).toString(), orderIndex = 2)
            repos.cravings.record("sucre", "", emptyList(), 4, crossed = true)
            repos.flashcards.create("Recto", "Verso")
            val midnight = today.atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli()
            // Today's session counts 30 minutes and yesterday's 20, so the week's trend totals 50
            // min.
            repos.focusSessions.record(midnight + 60_000, midnight + 1_900_000, 30, 5, 1, null)
            repos.focusSessions.record(midnight - 86_400_000, midnight - 85_000_000, 20, 0, 1, null)
            // Worked balance: 10 000 opening + 2 000 income − 500 expense gives the expected "11
            // 500 F".
            val acc = repos.financeAccounts.create("Courant", "checking", "XOF", 10_000, "wallet", "#22C55E")
            val inc = repos.financeTxns.create(today.toString(), acc, null, null, "income", 2_000, null, accountRepository = repos.financeAccounts)
            val exp = repos.financeTxns.create(today.toString(), acc, null, null, "expense", 500, null, accountRepository = repos.financeAccounts)
            repos.financeTxns.setVerdict(inc, "need")
            repos.financeTxns.setVerdict(exp, "want")
        }
        session = CoreSession(openTeddCore(tmp.newFolder().path, "android"), CoroutineScope(Job()))
        // Appending the fact straight through the bridge gives the screen a core reaction, shown
        // as "Fait noté : HabitValidated".
        session.bridge!!.appendEvent(TeddIdentity.USER_ID, CoreFacts.habitValidated("marche"))
        h.show {
            CompositionLocalProvider(LocalAppSettings provides settings, LocalCoreSession provides session, LocalSyncBindings provides sync) {
                TeddTheme { TodayScreen(repos, onNavigate = { navs += it }) }
            }
        }
    }

    /**
     * Joins every piece of the node's Text property; null when the node has no text.
     */
    private fun nodeText(n: SemanticsNode) = n.config.getOrNull(SemanticsProperties.Text)?.joinToString("") { it.text }

    /** Clicks the nearest clickable node after [text] (or before it), in tree order. */
    private fun clickNear(text: String, after: Boolean) {
        val all = h.nodes()
        // Takes the last node with this exact text. If none matches, i is −1: with after = true
        // the search then starts from the first node, and with after = false take(−1) throws.
        val i = all.indexOfLast { nodeText(it) == text }
        val clickable = { n: SemanticsNode -> n.config.getOrNull(SemanticsActions.OnClick) != null }
        val n = if (after) all.drop(i + 1).first(clickable) else all.take(i).last(clickable)
        // Invokes the semantics click action directly and then idles so the recomposition settles.
        n.config[SemanticsActions.OnClick].action!!.invoke()
        h.idle()
    }

    /**
     * single() throws unless exactly one task has this title.
     */
    private fun taskStatus(title: String) = repos.db.taskQueries.selectAll().executeAsList().single { it.title == title }.status

    @Test
    @Config(qualifiers = "w400dp-h2400dp")
    fun compactDashboardFromRows() {
        // One poll waits for three things: the core reaction, the task row and the balance.
        h.until(what = "dashboard") { h.has("Fait noté : HabitValidated") && h.has("Rédiger le plan") && h.has("11 500 F") }
        // Header, the core's recommendation, numbers, gap strip, tasks, money and trend.
        h.until { h.has("Bonjour") && h.texts().any { it.startsWith("RECOMMANDÉ · UNE ") } }
        h.until { h.has("30 min") && h.has("50 %") && h.has("1 carte à réviser") && h.has("Première sync à lancer") }
        h.until { h.has("Appeler la banque") && h.has("+2 k") && h.has("50 min") }
        h.until { "1" in h.texts() }

        // Each card opens the section it names.
        listOf("Réviser →", "Voir Sync →", "Pool focus →").forEach { h.click(it) }
        // The list follows click order; "Réviser →" and "Pool focus →" both lead to Focus.
        assertEquals(listOf(Section.Focus, Section.Backup, Section.Focus), navs)

        // Toggle a task of today's pool; dismiss the core's reaction.
        clickNear("Appeler la banque", after = false)
        h.until(what = "done") { taskStatus("Appeler la banque") == "done" }
        clickNear("Fait noté : HabitValidated", after = true)
        h.until(what = "dismissed") { !h.has("Fait noté") }
        assertTrue(session.reactions.value.isEmpty())

        // Hide balance hides the money card's amounts.
        settings.applyHideBalance(true)
        // The compact card masks amounts as "•••• F", unlike the expanded layout's "• • • • •".
        h.until(what = "hidden") { !h.has("11 500 F") && h.has("•••• F") }

        // Quick capture (header's first button) adds to today's pomodoro session; the second opens settings.
        h.clickables()[0].config[SemanticsActions.OnClick].action!!.invoke()
        h.until(what = "capture") { h.has("Une chose à faire aujourd'hui…") }
        h.type(0, "Appeler Awa")
        h.click("Ajouter")
        h.until(what = "pomodoro item") {
            val item = repos.db.pomodoroItemQueries.selectAll().executeAsList().singleOrNull { it.custom_title == "Appeler Awa" }
            // The captured item must belong to a pomodoro session whose date_start is today.
            item != null && repos.db.pomodoroSessionQueries.selectAll().executeAsList().single { it.id == item.session_id }.date_start == LocalDate.now().toString()
        }
        h.clickables()[1].config[SemanticsActions.OnClick].action!!.invoke()
        h.until(what = "settings") { h.has("Apparence") }
    }

    @Test
    @Config(qualifiers = "w1280dp-h1600dp")
    fun expandedBentoFromRows() {
        h.until(what = "bento") { h.has("Le fil du jour") && h.has("Tâches du jour") }
        // Two tasks are seeded: the one due today and the one due tomorrow.
        h.until { h.has("BONJOUR") && h.has("Tu as 2 tâches qui méritent ton attention.") && h.texts().any { it.startsWith("RECOMMANDÉ · UNE ") } }
        h.until { h.has("50 min sur 7 jours") && h.has("11 500 F") && h.has("+2 000 F") && h.has("−500 F") && h.has("50 %") }
        h.until { h.has("Première sync à lancer") && h.has("Fait noté : HabitValidated") && h.has("40 min") }

        // Cards name their sections; toggle a task; dismiss the reaction.
        listOf("Ouvrir Finance", "J'ai une envie", "Réviser", "Liste du jour").forEach { h.click(it) }
        assertEquals(listOf(Section.Finance, Section.Habits, Section.Focus, Section.Today), navs)
        clickNear("Appeler la banque", after = false)
        h.until(what = "done") { taskStatus("Appeler la banque") == "done" }
        clickNear("Fait noté : HabitValidated", after = true)
        // In the expanded layout the whole "Le fil du jour" card disappears once its reaction is
        // dismissed.
        h.until(what = "dismissed") { !h.has("Le fil du jour") }

        settings.applyHideBalance(true)
        h.until(what = "hidden") { !h.has("11 500 F") && h.has("• • • • •") }
        h.click("Réglages")
        h.until(what = "settings") { h.has("Apparence") }
    }
}
