/*
 * Robolectric tests for the focus screen's history, reordering and end-of-run flow, built on
 * FocusTestBase. A closed past session is cloned into today, and its title and estimate carry
 * over. In a compact window a long-press drag swaps two rows, checked through their order_index. A
 * run is ended by rewriting the current timer_state row so its planned time has passed. The end
 * dialog then tags a skill, relaunches on the same item and device, or is skipped; the skipped run
 * still counts as a focus session.
 */
package org.dortador.project.ui.focus

import kotlinx.coroutines.runBlocking
import org.dortador.project.db.TODAY_ISO
import org.dortador.project.ui.longPressDrag
import org.dortador.project.ui.pomodoro.isoAddDays
import org.dortador.project.db.nowMillis
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.Config

class FocusHistoryTest : FocusTestBase() {
    @Test
    fun pastSessionIsClonedIntoTodayAndTheReviewTabShows() {
        runBlocking {
            // Yesterday's session gets a 30-minute item and is then closed, so the history lists
            // it as closed with a clone action.
            repos.pomodoro.addQuick(isoAddDays(TODAY_ISO, -1), "Relire les notes", minutes = 30)
            repos.pomodoro.terminateToday(isoAddDays(TODAY_ISO, -1))
        }
        show()
        h.click("Historique")
        h.until(what = "closed day in the history") { h.has("Relire les notes") && h.has("Cloner") && h.has(" · clôturée") }
        h.click("Cloner")
        // Cloning copies the past item's title and its 30-minute estimate into today.
        h.until(what = "cloned") { h.has("1 tâche reprise") && items().singleOrNull()?.custom_title == "Relire les notes" }
        assertEquals(30L, items().single().estimated_minutes)
        h.click("Révisions")
        h.until(what = "review") { h.has("Aucune carte à réviser") }
    }

    @Test
    @Config(qualifiers = "w400dp-h900dp")
    fun rowsAreReorderedByDragInTheCompactList() {
        runBlocking {
            repos.pomodoro.addQuick(TODAY_ISO, "Premier")
            repos.pomodoro.addQuick(TODAY_ISO, "Second")
        }
        show()
        h.until(what = "rows") { h.has("Premier") && h.has("Second") }
        val first = rowClickables("Premier").first().boundsInWindow
        val second = rowClickables("Second").first().boundsInWindow
        // The drag starts at the first row's centre and moves 1.5 times the distance between the
        // two centres, so it passes the second row's centre.
        h.longPressDrag(first.center.x, first.center.y, (second.center.y - first.center.y) * 1.5f)
        h.until(what = "order") { items().sortedBy { it.order_index }.map { it.custom_title } == listOf("Second", "Premier") }
    }

    @Test
    fun endDialogTagsTheSkillRelaunchesAndSkips() {
        val skill = runBlocking { repos.skills.create("SQL") }
        runBlocking { repos.pomodoro.addQuick(TODAY_ISO, "Requêtes") }
        show()
        h.until(what = "row") { h.has("Requêtes") }
        val itemId = items().single().id
        // Rewrites the current timer row with a time 26 minutes back and 25 planned minutes on the
        // same item, so the running 25-minute run is over. Another device label is written in the
        // same update.
        fun endRun() = runBlocking {
            val row = repos.timerState.current()!!
            repos.db.timerStateQueries.update(1L, nowMillis() - 26 * 60_000L, 25L, itemId, null, null, 0L, "Mac", nowMillis(), row.id)
        }
        h.click("Démarrer la session")
        h.until(what = "running") { h.has("FOCUS EN COURS") }
        endRun()
        h.until(what = "end dialog") { h.has("COMPÉTENCE TRAVAILLÉE") }
        h.click("SQL")
        // Choosing SQL in the end dialog stores the skill's id on the single recorded focus
        // session.
        h.until(what = "tagged") { runBlocking { repos.db.focusSessionQueries.selectAll().executeAsList() }.singleOrNull()?.skill_id == skill }
        h.click("Relancer 25 min")
        // endRun wrote another device's label, so finding this device's label again shows the
        // relaunch rewrote the timer row.
        h.until(what = "relaunched") { !h.has("COMPÉTENCE TRAVAILLÉE") && runBlocking { repos.timerState.current() }?.let { it.item_id == itemId && it.device == deviceLabelOf() } == true }
        endRun()
        h.until(what = "second end") { h.has("Passer, la course compte quand même") }
        h.click("Passer, la course compte quand même")
        h.until(what = "skipped") { !h.has("Passer, la course compte quand même") }
        // Both runs are recorded as focus sessions, including the one whose dialog was skipped.
        assertEquals(2, runBlocking { repos.db.focusSessionQueries.selectAll().executeAsList() }.size)
    }

    /**
     * This device's label, to compare with the label stored in the timer row.
     */
    private fun deviceLabelOf() = org.dortador.project.db.deviceLabel
}
