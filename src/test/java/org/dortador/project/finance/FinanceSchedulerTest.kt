/*
 * Checks FinanceScheduler.runDue on three recurring expense lists, with the day passed in as today
 * so the outcome does not depend on the clock. A due list in reset mode keeps its rows but clears
 * its items' done flag and actual amount. A due list in recreate mode leaves an archived copy and
 * moves on. A list whose date has not come yet is left alone, and each due list gets a next date
 * that falls after today.
 */
package org.dortador.project.finance

import kotlinx.coroutines.runBlocking
import org.dortador.project.db.DatabaseDriverFactory
import org.dortador.project.db.createRepositories
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FinanceSchedulerTest {
    private val repos = createRepositories(DatabaseDriverFactory(RuntimeEnvironment.getApplication()))

    @Test
    fun dueListsAreResetOrRecreatedAndMoveToTheirNextDate() = runBlocking {
        val lists = repos.expenseLists
        val reset = lists.createList("Courses")
        lists.setRecurrence(reset, "monthly", "reset", "2026-03-01")
        // The item starts done, with an actual of 4800 against a planned 5000, so the reset has
        // something to clear.
        val item = lists.createItem(reset, "Riz", 5000, actual = 4800, isDone = true)
        val recreate = lists.createList("Loyer")
        // Weekly from 04-10: the next step, 04-17, already falls after 04-15, which gives the date
        // checked below.
        lists.setRecurrence(recreate, "weekly", "recreate", "2026-04-10")
        val later = lists.createList("Vacances")
        // Its date 05-01 is after today, so this list is not due and its date stays 05-01.
        lists.setRecurrence(later, "monthly", "reset", "2026-05-01")

        FinanceScheduler.runDue(repos, today = "2026-04-15")

        val q = repos.db.expenseListQueries
        val resetRow = q.selectById(reset).executeAsOne()
        // Monthly from 03-01: 04-01 is still not after the 15th, so the next date is 05-01.
        assertEquals("2026-05-01" to "2026-04-15", resetRow.next_reset_date to resetRow.last_reset_date)
        // The reset cleared is_done to 0 and actual_ to null on the same item row, found again by
        // its id.
        val itemRow = repos.db.expenseListItemQueries.selectByList(reset).executeAsList().single { it.id == item }
        assertEquals(0L to null, itemRow.is_done to itemRow.actual_)
        assertEquals("2026-04-17", q.selectById(recreate).executeAsOne().next_reset_date)
        assertEquals("2026-05-01", q.selectById(later).executeAsOne().next_reset_date)
        // Only the "recreate" list leaves an archived copy dated by its old reset date.
        val archived = q.selectAll().executeAsList().filter { it.status == "archived" }
        // The archived name is the list name, a middle dot and the old reset date.
        assertEquals(listOf("Loyer · 2026-04-10"), archived.map { it.name })
    }
}
