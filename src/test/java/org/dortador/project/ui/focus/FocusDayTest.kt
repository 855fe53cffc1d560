/*
 * Robolectric tests for the focus screen, built on FocusTestBase's repositories, harness, show()
 * and items(). The first test drives today's session through its day controls: it extends by three
 * days, cancels that from the banner, extends to a date, and then ends the day. Each step is
 * checked on the session row read back through openTodaySession. The second test calls
 * NavIntent.launchFocus before the screen is shown, then checks that the screen starts the run and
 * writes the timer state for it.
 */
package org.dortador.project.ui.focus

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import kotlinx.coroutines.runBlocking
import org.dortador.project.db.ParentKind
import org.dortador.project.db.TODAY_ISO
import org.dortador.project.ui.nav.NavIntent
import org.dortador.project.ui.pomodoro.isoAddDays
import org.junit.Assert.assertEquals
import org.junit.Test

class FocusDayTest : FocusTestBase() {
    /**
     * Read again on every poll, so each check sees the session row as it is now.
     */
    private fun today() = runBlocking { repos.pomodoro.openTodaySession(TODAY_ISO) }

    @Test
    fun dayExtendsCancelsAndTerminates() {
        runBlocking {
            // A completed quick item gives the day a visible row before the day controls are used.
            repos.pomodoroItems.toggleCompletedRaw(repos.pomodoro.addQuick(TODAY_ISO, "Faite"))
        }
        show()
        h.until(what = "row") { h.has("Faite") }

        h.until(what = "extend button") { "Étendre" in h.texts() }
        h.click("Étendre")
        h.until(what = "extend dialog") { h.has("Étendre (+3 jours)") }
        h.click("Étendre (+3 jours)")
        // The three-day extension sets the session's end date to today plus three days and shows a
        // confirmation.
        h.until(what = "extended") { today().date_end == isoAddDays(TODAY_ISO, 3) && h.has("Session étendue") }
        h.until(what = "banner") { h.nodes().any { it.config.getOrNull(SemanticsActions.OnClick)?.label == "Fermer" } }
        // The banner's close action is found by its click label, not by its text, and invoked
        // directly. This cancels the extension and clears date_end.
        h.nodes().first { it.config.getOrNull(SemanticsActions.OnClick)?.label == "Fermer" }
            .config[SemanticsActions.OnClick].action!!.invoke()
        h.until(what = "cancelled") { today().date_end == null }
        h.until(what = "extend button") { !h.has("Prolonger la session") && "Étendre" in h.texts() }
        h.click("Étendre")
        h.until(what = "extend dialog") { h.has("Étendre jusqu'à cette date") }
        h.click("Étendre jusqu'à cette date")
        // Extending to a date is expected to give the same end as the three-day choice.
        h.until(what = "extended to a date") { today().date_end == isoAddDays(TODAY_ISO, 3) }

        h.until(what = "dialog closed") { !h.has("Prolonger la session") }
        h.click("Terminer la journée")
        // Ending the day sets the session status to "done" and shows a badge.
        h.until(what = "terminated") { today().status == "done" }
        h.until(what = "badge") { "Journée terminée" in h.texts() }
    }

    @Test
    fun launchFromAnotherScreen() {
        val task = runBlocking {
            val id = repos.tasks.create(ParentKind.Standalone, "Préparer l'oral", null)
            repos.db.taskQueries.selectById(id).executeAsOne()
        }
        // The launch is requested before the screen exists, so the screen must pick it up when it
        // first composes.
        NavIntent.launchFocus(task, 40)
        show()
        h.until(what = "launched") { h.has("Course de 40 min lancée") && h.has("Préparer l'oral") }
        val row = runBlocking { repos.timerState.current() }!!
        // The run is planned for 40 minutes on the single pomodoro item created for the task.
        assertEquals(40L to items().single().id, row.planned_minutes to row.item_id)
    }
}
