/*
 * Seeds tasks, focus sessions and finance rows relative to today, reads them back as raw rows, and
 * checks the today screen's pure helpers on those rows: the focus pool, minutes per day, the
 * balance walked back over past days, the month's income and the weekday labels. It ends by
 * composing the insights row with the computed minutes and labels.
 */
package org.dortador.project.ui.today

import java.time.LocalDate
import java.time.ZoneOffset
import kotlinx.coroutines.runBlocking
import org.dortador.project.db.DatabaseDriverFactory
import org.dortador.project.db.ParentKind
import org.dortador.project.db.createRepositories
import org.dortador.project.ui.ComposeHarness
import org.dortador.project.ui.TeddTheme
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TodayHelpersTest {
    private val repos = createRepositories(DatabaseDriverFactory(RuntimeEnvironment.getApplication()))
    private val h = ComposeHarness()

    // Leaves the shared main-thread dispatcher idle for the next test: the composition is
    // disposed and what it had scheduled runs.
    @After fun dispose() {
        h.show { }
        repeat(20) { h.idle() }
    }
    /**
     * Taken once when the instance is built; every due date and timestamp below is relative to it.
     */
    private val today = LocalDate.now()

    @Test
    fun poolFocusMinutesBalanceAndTrendFromRows() {
        val acc = runBlocking {
            fun day(n: Long) = today.plusDays(n).toString()
            // Due in 8 days, this task falls outside the pool, while the task due in 7 days
            // (day(7)) is inside it.
            repos.tasks.create(ParentKind.Project, "Plus tard", null, dueDate = day(8))
            repos.tasks.create(ParentKind.Standalone, "Semaine", null, dueDate = day(7))
            repos.tasks.create(ParentKind.Standalone, "Aujourd'hui", null, dueDate = day(0), orderIndex = 2)
            repos.tasks.create(ParentKind.Milestone, "En retard", null, dueDate = day(-1))
            // A done task is left out even though it is due today, and so is the undated task
            // below.
            repos.tasks.create(ParentKind.Standalone, "Faite", null, status = "done", dueDate = day(0))
            repos.tasks.create(ParentKind.Standalone, "Sans date", null)
            val midnight = today.atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli()
            // Minutes count on their day whether started_at is in milliseconds or in seconds.
            repos.focusSessions.record(midnight + 60_000, midnight + 1_900_000, 30, 5, 1, null)
            repos.focusSessions.record((midnight - 86_400_000) / 1000, 0, 20, 0, 1, null)
            val acc = repos.financeAccounts.create("Courant", "checking", "XOF", 10_000, "wallet", "#22C55E")
            repos.financeTxns.create(day(0), acc, null, null, "income", 2_000, null, accountRepository = repos.financeAccounts)
            repos.financeTxns.create(day(-1), acc, null, null, "expense", 500, null, accountRepository = repos.financeAccounts)
            acc
        }
        val tasks = repos.db.taskQueries.selectAll().executeAsList()
        // The pool lists the overdue task first, then today's, then the week's; the Project, done
        // and undated tasks are absent.
        assertEquals(listOf("En retard", "Aujourd'hui", "Semaine"), focusPool(tasks).map { it.title })
        assertEquals("Objectif", focusPool(tasks)[0].source().label)

        val minutes = focusMinutesLastDays(7, repos.db.focusSessionQueries.selectAll().executeAsList())
        // The result covers seven days, oldest first: the last entry is today's 30 minutes and the
        // one before it is yesterday's 20.
        assertEquals(listOf(0, 0, 0, 0, 0, 20, 30), minutes)

        val account = repos.db.financeAccountQueries.selectAll().executeAsList().single { it.id == acc }
        val txns = repos.db.financeTransactionQueries.selectAll().executeAsList()
        val b = account.balance
        // Walking back from today's balance: today's income, then yesterday's expense, undone.
        assertEquals(listOf(b - 2_000 + 500, b - 2_000, b), balanceLastDays(3, account, txns))
        // The pair's first value is the month's income, the 2 000 received today.
        assertEquals(2_000L, monthFinanceStats(txns, acc).first)

        val labels = weekdayLabelsFor7DaysEnding()
        // dayOfWeek.value runs from 1 for Monday to 7 for Sunday, so value − 1 indexes this
        // Monday-first list; the last label is today's.
        assertEquals(listOf("Lu", "Ma", "Me", "Je", "Ve", "Sa", "Di")[today.dayOfWeek.value - 1], labels.last())

        h.show { TeddTheme { InsightsRow(minutes, labels) } }
        // The row shows the total, 20 + 30 = 50 min.
        h.until { h.has("50 min") }
    }
}
