package org.dortador.project.ui.today

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.CompositionLocalProvider
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.dortador.project.db.DatabaseDriverFactory
import org.dortador.project.db.ParentKind
import org.dortador.project.db.createRepositories
import org.dortador.project.ui.AppSettings
import org.dortador.project.ui.ComposeHarness
import org.dortador.project.ui.LocalAppSettings
import org.dortador.project.ui.TeddTheme
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TodayPartsTest {
    private val repos = createRepositories(DatabaseDriverFactory(RuntimeEnvironment.getApplication()))
    private val h = ComposeHarness()

    @After fun dispose() {
        h.show { }
        repeat(20) { h.idle() }
    }

    @Test
    fun compactPartsOverTheTodayModel() {
        val today = LocalDate.now().toString()
        runBlocking {
            repos.tasks.create(ParentKind.Milestone, "Rédiger le plan", null, dueDate = today, estimatedMinutes = 40)
            repos.cravings.record("sucre", "", emptyList(), 4, crossed = true)
            repos.flashcards.create("Recto", "Verso")
        }
        val settings = AppSettings()
        var model: TodayModel? = null
        h.show {
            CompositionLocalProvider(LocalAppSettings provides settings) {
                TeddTheme {
                    val m = rememberTodayModel(repos).also { model = it }
                    Column {
                        TodayRecommendation(m.recommendation, onStart = {}, onAlternate = {})
                        TodayThreeNumbers(m.focusMinutesToday, m.crossingsToday, m.rationalRateMonth, m.cardsDue, onReview = {})
                        TasksCard(m.pool, onToggle = { m.toggleTask(it) }, onOpenPool = {})
                        if (m.quickOpen) TodayQuickCapture(m, padH = androidx.compose.ui.unit.Dp(0f))
                        MoneyCard("Courant", 12_500, "#22C55E", 0, 0, m.balance30, settings.hideBalance, { settings.applyHideBalance(!settings.hideBalance) }, {})
                    }
                }
            }
        }
        h.until(what = "today") { h.has("RECOMMANDÉ · 40 MIN · OBJECTIF") && h.has("1 carte à réviser") }
        assertTrue(h.has("12 500 F"))
        h.clickables().first { it.children.isEmpty() }.config[androidx.compose.ui.semantics.SemanticsActions.OnClick].action!!.invoke()
        model!!.toggleQuick()
        h.until(what = "capture") { h.has("Une chose à faire aujourd'hui…") }
        h.type(0, "Appeler Awa")
        h.click("Ajouter")
        settings.applyHideBalance(true)
        h.until(what = "hidden") { !h.has("12 500 F") }
        h.until(what = "done") { repos.db.taskQueries.selectAll().executeAsList().single().status == "done" }
        h.until(what = "pomodoro item") { repos.db.pomodoroItemQueries.selectAll().executeAsList().count { it.custom_title == "Appeler Awa" } == 1 }
    }
}
