/*
 * Exercises the shared timer from the focus screen, with a real core session opened in a temporary
 * folder so that recorded facts can be counted. The remote helper rewrites the single timer row
 * with a start moved into the past, a device label and an item, and the screen reacts to the row
 * it observes. One test follows a run through pause, resume, a takeover by "Mac", an automatic end
 * with a note, and a manual stop that checks the item. The other test follows an ended run into a
 * one-minute active pause.
 */
package org.dortador.project.ui.focus

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.dortador.project.core.CoreSession
import org.dortador.project.core.openTeddCore
import org.dortador.project.db.ParentKind
import org.dortador.project.db.TODAY_ISO
import org.dortador.project.db.deviceLabel
import org.dortador.project.db.nowMillis
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class FocusTimerTest : FocusTestBase() {
    @get:Rule val tmp = TemporaryFolder()

    /** Rewrites the shared timer row as another device would. */
    private fun remote(startedAgoMin: Long, itemId: String?, device: String = "Mac") = runBlocking {
        // A timer row must already exist, so the screen has to have started a run first; !! fails
        // otherwise.
        val row = repos.timerState.current()!!
        // The start time is moved back by startedAgoMin minutes and the row is addressed by its
        // id. For example, 26 gives a start 1 560 000 ms ago, beyond a 25-minute run.
        repos.db.timerStateQueries.update(1L, nowMillis() - startedAgoMin * 60_000L, 25L, itemId, null, null, 0L, device, nowMillis(), row.id)
    }

    @Test
    fun sharedTimerRunsEndsAndIsRecorded() {
        val taskId = runBlocking {
            repos.tasks.create(ParentKind.Standalone, "Écrire", null).also { repos.pomodoro.addFromSource(TODAY_ISO, "action", it) }
        }
        // A new temporary folder gives this core its own storage for the test.
        val core = CoreSession(openTeddCore(tmp.newFolder().path, "android"), CoroutineScope(Job()))
        show(core)
        h.until(what = "row") { h.has("Écrire") }
        val itemId = items().single().id

        h.click("Démarrer la session")
        h.until(what = "running") { h.has("FOCUS EN COURS") }
        // Starting the session from the screen records a 25-minute planned run.
        assertEquals(25L, runBlocking { repos.timerState.current() }!!.planned_minutes)
        h.click("Pause")
        h.until(what = "paused") { h.has("EN PAUSE") && runBlocking { repos.timerState.current() }!!.paused_at != null }
        h.click("Reprendre")
        h.until(what = "resumed") { h.has("FOCUS EN COURS") && runBlocking { repos.timerState.current() }!!.paused_at == null }
        // One minute back under the "Mac" label leaves the run going, and the screen shows the
        // other device in upper case.
        remote(1, itemId)
        h.until(what = "remote") { h.has("LANCÉ SUR MAC") }

        // The run ends on the other device: recorded with its real minutes, then the end dialog.
        remote(26, itemId)
        h.until(what = "end dialog") { h.has("Une phrase sur ce que tu as compris ?") }
        // The assertion expects the task to be credited 25 minutes, not the 26 elapsed since the
        // moved start.
        assertEquals(25L, repos.db.taskQueries.selectById(taskId).executeAsOne().real_minutes)
        h.type(2, "Les index accélèrent les lectures")
        h.click("Enregistrer")
        h.until(what = "note saved") { !h.has("Une phrase sur ce que tu as compris ?") }
        h.until(what = "focus session") {
            runBlocking { repos.db.focusSessionQueries.selectAll().executeAsList() }.singleOrNull()?.note == "Les index accélèrent les lectures"
        }
        // Two facts are expected at this point: the run started and then completed.
        h.until(what = "core facts") { core.eventCount() == 2L }

        // Stopped by hand after three minutes: the end dialog checks the item.
        remote(3, itemId, device = deviceLabel)
        h.until(what = "running again") { h.has("FOCUS EN COURS") }
        h.click("Terminer")
        h.until(what = "second end") { h.has("Cocher l'élément") }
        h.click("Cocher l'élément")
        h.until(what = "item checked") { repos.db.taskQueries.selectById(taskId).executeAsOne().status == "done" }
        // 25 minutes from the first run plus 3 from this one gives 28.
        assertEquals(28L, repos.db.taskQueries.selectById(taskId).executeAsOne().real_minutes)
    }

    @Test
    fun activePauseAfterARunRecordsItsFact() {
        runBlocking { repos.pomodoro.addQuick(TODAY_ISO, "Réviser") }
        val core = CoreSession(openTeddCore(tmp.newFolder().path, "android"), CoroutineScope(Job()))
        show(core)
        h.until(what = "row") { h.has("Réviser") }
        h.click("Démarrer la session")
        h.until(what = "running") { h.has("FOCUS EN COURS") }
        // 26 minutes is past the 25 planned, so the run ends and the end dialog offers the active
        // pause.
        remote(26, items().single().id)
        h.until(what = "end dialog") { h.has("Pause active d'une minute") }
        h.click("Pause active d'une minute")
        h.until(what = "pause dialog") { h.has("Commencer") }
        h.click("Squats")
        h.click("Commencer")
        // Waits until the one-minute countdown has ticked down to 58.
        h.until(what = "countdown") { h.has("58") }
        // Stopping early still saves the pause, as the next wait checks.
        h.click("J'arrête là")
        h.until(what = "pause saved") { h.has("Pause active enregistrée") }
        // Started, completed (skipped note), then the active pause.
        h.until(what = "core facts") { core.eventCount() == 3L }
    }
}
