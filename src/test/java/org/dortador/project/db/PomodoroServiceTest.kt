package org.dortador.project.db

import com.valriza.db.TeddDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PomodoroServiceTest {
    private val repos = createRepositories(DatabaseDriverFactory(RuntimeEnvironment.getApplication()))
    private val db = repos.db
    private val pomodoroSessions = repos.pomodoroSessions
    private val pomodoroItems = repos.pomodoroItems
    private val pomodoroChecks = repos.pomodoroChecks
    private val progress = repos.progress
    private val pomodoro = repos.pomodoro

    private fun TeddDatabase.task(id: String, kind: String = "standalone", parent: String? = null, status: String? = null) =
        taskQueries.insert(id, kind, parent, status, "Tâche $id", null, "pending", null, null, null,
            null, null, null, null, 0, null, 1, 1)

    @Test
    fun dayTakesItemsAndTogglesReachTheirSource() = runBlocking {
        db.task("a")
        db.task("pt", "project", "p", "s0")
        listOf("s0", "s1", "s2").forEachIndexed { i, s ->
            db.projectStatusQueries.insert(s, "p", s, "#000", i.toLong(), if (i == 2) 1 else 0, 1, 1)
        }
        val session = pomodoro.openTodaySession("2026-05-02")
        assertEquals(session.id, pomodoro.openTodaySession("2026-05-02").id)
        val action = pomodoro.addFromSource("2026-05-02", "action", "a")!!
        assertNull(pomodoro.addFromSource("2026-05-02", "action", "a"))
        val project = pomodoro.addFromSource("2026-05-02", "project_task", "pt")!!
        pomodoro.addQuick("2026-05-02", "Appeler", minutes = 15)
        val items = pomodoroItems.listBySession(session.id)
        assertEquals(listOf("action", "project_task", "quick"), items.map { it.source_type })
        assertEquals(15L, items.last().estimated_minutes)

        assertEquals(true, pomodoro.toggleItem(action))
        assertEquals("done", db.taskQueries.selectById("a").executeAsOne().status)
        assertEquals(false, pomodoro.toggleItem(action))
        assertEquals("pending", db.taskQueries.selectById("a").executeAsOne().status)
        pomodoro.toggleItem(project)
        assertEquals("s1", db.taskQueries.selectById("pt").executeAsOne().status_id)
        pomodoro.toggleItem(project)
        assertEquals("s0", db.taskQueries.selectById("pt").executeAsOne().status_id)
    }

    @Test
    fun cloneTakesLiveSourcesOfAPastSession() = runBlocking {
        db.task("kept")
        db.task("gone")
        val past = pomodoro.openTodaySession("2026-05-01").id
        pomodoroItems.addFromSource(past, "action", "kept", 2)
        pomodoroItems.addFromSource(past, "action", "gone")
        pomodoroItems.addQuick(past, "Relire", 3, 20)
        db.taskQueries.softDelete(5, 5, "gone")

        assertEquals(2, pomodoro.cloneSession("2026-05-02", past))
        val today = pomodoroItems.listBySession(pomodoro.openTodaySession("2026-05-02").id)
        assertEquals(listOf("kept" to 2L, "Relire" to 3L),
            today.map { (it.custom_title ?: it.source_id) to it.priority })
    }

    @Test
    fun extensionCoversLaterDaysAndTerminatedDayReopensOnAdd() = runBlocking {
        val id = pomodoro.openTodaySession("2026-05-02").id
        pomodoro.setExtension("2026-05-02", "2026-05-04")
        assertEquals(id, pomodoro.openTodaySession("2026-05-03").id)
        pomodoro.terminateToday("2026-05-03")
        assertEquals("done", db.pomodoroSessionQueries.selectById(id).executeAsOne().status)
        assertNotNull(db.pomodoroSessionQueries.selectById(id).executeAsOne().ended_at)
        pomodoro.addQuick("2026-05-03", "Encore")
        val row = db.pomodoroSessionQueries.selectById(id).executeAsOne()
        assertEquals("active" to null, row.status to row.ended_at)
    }

    @Test
    fun checksOnAnItem() = runBlocking {
        val session = pomodoro.openTodaySession("2026-05-02")
        val item = pomodoro.addQuick("2026-05-02", "Préparer")
        val first = pomodoroChecks.add(item, "Plan", 0)
        pomodoroChecks.create(itemId = item, label = "Brouillon", orderIndex = 1)
        pomodoroChecks.setChecked(first, true)
        pomodoroChecks.updateLabel(first, "Plan détaillé", "voir carnet")
        var checks = db.pomodoroCheckQueries.selectByItem(item).executeAsList()
        assertEquals(listOf(Triple("Plan détaillé", 1L, "voir carnet"), Triple("Brouillon", 0L, null)),
            checks.map { Triple(it.label, it.checked, it.note) })
        pomodoroChecks.delete(first)
        checks = db.pomodoroCheckQueries.selectByItem(item).executeAsList()
        assertEquals(listOf("Brouillon"), checks.map { it.label })
        assertEquals(session.id, db.pomodoroItemQueries.selectById(item).executeAsOne().session_id)
    }
}
