/*
 * Robolectric tests of the objective, milestone, task, history, progress, category and reflection
 * repositories. Create and update calls are checked column by column, and reordering and moves are
 * checked by the order in which rows come back. The progress tests trace how done tasks roll up
 * into milestone percentages and then into the objective, and each new objective value is logged
 * to history. Recurring tasks are moved forward both by runTeddCatchUp and by markDone.
 * Reflections are numbered per objective.
 */
package org.dortador.project.db.repo

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.dortador.project.db.DatabaseDriverFactory
import org.dortador.project.db.ParentKind
import org.dortador.project.db.TODAY_ISO
import org.dortador.project.db.createRepositories
import org.dortador.project.db.runTeddCatchUp
import org.dortador.project.ui.TeddDates
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ObjectiveRepositoriesTest {
    private val repos = createRepositories(DatabaseDriverFactory(RuntimeEnvironment.getApplication()))
    private val db = repos.db
    private val objectives = repos.objectives
    private val milestones = repos.milestones
    private val tasks = repos.tasks
    private val objectiveHistory = repos.objectiveHistory
    private val progress = repos.progress

    @Test
    fun objectivesMilestonesAndTasksCreateUpdateReorderAndSoftDelete() = runBlocking {
        val obj = objectives.create(title = "Marathon", category_id = "cat_health", year = 2026)
        // Positional order after the id: category, title, an unchecked null, motivation, deadline,
        // year, status, progress.
        objectives.update(obj, "cat_health", "Marathon de Lyon", null, "Régularité", "2026-10-04", 2026, "active", 10)
        val o = objectives.observeById(obj).first()!!
        assertEquals(listOf<Any?>("Marathon de Lyon", "Régularité", "2026-10-04", 10L), listOf(o.title, o.motivation, o.deadline, o.progress))

        val a = milestones.create(obj, "A", ordinal = 0)
        val b = milestones.create(obj, "B", ordinal = 1)
        val c = milestones.create(obj, "C", ordinal = 2)
        milestones.update(b, "B2", null, "2026-05-01", 30, 1)
        // Moving C onto A puts C before A, so the order becomes C, A, B2.
        milestones.move(c, a)
        assertEquals(listOf("C", "A", "B2"), milestones.observeByObjective(obj).first().map { it.title })
        // delete hides A from the milestone list, and the other milestones keep their relative
        // order.
        milestones.delete(a)
        assertEquals(listOf("C", "B2"), milestones.observeByObjective(obj).first().map { it.title })
        // The deadline is the fourth argument of milestones.update.
        assertEquals("2026-05-01", milestones.observeById(b).first()!!.deadline)

        val t1 = tasks.create(ParentKind.Milestone, "t1", b)
        val t2 = tasks.create(ParentKind.Milestone, "t2", b, orderIndex = 1)
        tasks.update(t1, ParentKind.Milestone, b, null, "t1 bis", null, "pending", "high", 2, null, 30, null, null, null, 0, null)
        // Moves the task at index 0 to index 1: t1, t2 becomes t2, t1.
        tasks.reorderInMilestone(b, 0, 1)
        assertEquals(listOf(t2, t1), tasks.observeByMilestone(b).first().map { it.id })
        tasks.softDelete(t2)
        val left = tasks.observeByMilestone(b).first().single()
        // The remaining task keeps the values from update: the new title, priority "high" and 30
        // estimated minutes.
        assertEquals(listOf<Any?>("t1 bis", "high", 30L), listOf(left.title, left.priority, left.estimated_minutes))

        objectives.softDelete(obj)
        assertTrue(objectives.observeAll().first().isEmpty())
        // restore brings the soft-deleted objective back into observeAll.
        objectives.restore(obj)
        assertEquals(listOf(obj), objectives.observeAll().first().map { it.id })
    }

    @Test
    fun doneTasksRollProgressUpAndAppendObjectiveHistory() = runBlocking {
        val obj = objectives.create(title = "App")
        val m1 = milestones.create(obj, "m1")
        val m2 = milestones.create(obj, "m2", ordinal = 1)
        val t1 = tasks.create(ParentKind.Milestone, "t1", m1)
        val t2 = tasks.create(ParentKind.Milestone, "t2", m1)
        tasks.create(ParentKind.Milestone, "t3", m2, status = "done")
        // Recomputes m2, which now holds one task that is already done, so m2 is at 100 and the
        // objective at (0 + 100) / 2 = 50.
        progress.onTaskCreated(m2)
        progress.toggleTask(db.taskQueries.selectById(t1).executeAsOne())
        assertEquals(50L, milestones.observeById(m1).first()!!.progress)
        // m1 has 1 of 2 tasks done (50), and the objective averages its milestones: (50 + 100) / 2
        // = 75. That is not the task ratio of 2 in 3.
        assertEquals(75L, objectives.observeById(obj).first()!!.progress)
        progress.setTaskStatus(db.taskQueries.selectById(t2).executeAsOne(), "done")
        progress.markObjectiveDone(obj)
        val o = objectives.observeById(obj).first()!!
        assertEquals(listOf<Any>("done", 100L), listOf(o.status, o.progress))
        // History holds one entry per value the objective reached: 50, then 75, then 100.
        // markObjectiveDone adds no second 100. The sort is there because entry order is not
        // checked.
        assertEquals(listOf(50L, 75L, 100L), objectiveHistory.observeByObjective(obj).first().map { it.progress }.sorted())
    }

    @Test
    fun recurringTasksMoveToTheirNextOccurrence() = runBlocking {
        val today = TODAY_ISO
        val weekly = tasks.create(ParentKind.Standalone, "hebdo", null, dueDate = TeddDates.addDays(today, -10), recurrence = "weekly")
        val daily = tasks.create(ParentKind.Standalone, "quotidien", null, status = "done", dueDate = TeddDates.addDays(today, 2), recurrence = "daily")
        val once = tasks.create(ParentKind.Standalone, "unique", null, status = "done", dueDate = TeddDates.addDays(today, -3))
        runTeddCatchUp(db)
        fun row(id: String) = db.taskQueries.selectById(id).executeAsOne()
        // A weekly task due 10 days ago goes forward in steps of 7 days until it is no longer in
        // the past: -10 → -3 → +4.
        assertEquals(listOf<Any?>(TeddDates.addDays(today, 4), "pending"), listOf(row(weekly).due_date, row(weekly).status))
        // A done daily task due in the future goes back to pending and keeps its due date.
        assertEquals(listOf<Any?>(TeddDates.addDays(today, 2), "pending"), listOf(row(daily).due_date, row(daily).status))
        // A done task with no recurrence stays done.
        assertEquals("done", row(once).status)

        // Completing a recurring task moves its due date one period on and keeps it pending.
        tasks.markDone(weekly)
        // Due date +4 goes on one week to +11, and completed_at stays null.
        assertEquals(listOf<Any?>(TeddDates.addDays(today, 11), "pending", null), listOf(row(weekly).due_date, row(weekly).status, row(weekly).completed_at))
    }

    @Test
    fun categoriesAndReflections() = runBlocking {
        val categories = repos.categories
        val reflections = repos.reflections
        val health = categories.create("Santé", "#10B981", "heart", 1)
        val career = categories.create("Carrière", "#6366F1", "target", 0)
        categories.update(health, "Santé+", "#000000", "spark", 0)
        assertEquals(listOf("Carrière", "Santé+"), categories.observeAll().first().map { it.name })
        categories.softDelete(career)
        // observeById gives null for a soft-deleted category.
        assertNull(categories.observeById(career).first())
        categories.restore(career)
        assertEquals(2, categories.observeAll().first().size)

        // record returns a sequence number per objective: obj_1 gets 1 and then 2, and obj_2
        // starts again at 1.
        assertEquals(1L, reflections.record("obj_1", "2026-03-01", "trop ambitieux"))
        assertEquals(2L, reflections.record("obj_1", null, "mieux découpé"))
        assertEquals(1L, reflections.record("obj_2", null, "autre"))
        val rows = reflections.observeByObjective("obj_1").first()
        // The first row returned is the first reflection recorded, and it keeps its missed
        // deadline.
        assertEquals(listOf<Any?>("2026-03-01", "trop ambitieux"), listOf(rows[0].missed_deadline, rows[0].text))
    }
}
