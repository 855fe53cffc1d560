/*
 * Drives the focus screen's inspector for one quick item from start to finish. It adds, checks and
 * removes a checklist entry, sets the priority, edits the title, starts the timer on the item and
 * then removes the item from today's session. After each click the test polls the screen text or
 * the repositories, so it waits on persisted state rather than assuming the click took effect at
 * once.
 */
package org.dortador.project.ui.focus

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.dortador.project.db.TODAY_ISO
import org.junit.Assert.assertEquals
import org.junit.Test

class FocusInspectorTest : FocusTestBase() {
    @Test
    fun inspectorChecksPriorityEditStartAndRemove() {
        runBlocking { repos.pomodoro.addQuick(TODAY_ISO, "Relire", minutes = 20) }
        show()
        h.until(what = "row") { h.has("Relire") }
        h.click("Relire")
        h.until(what = "inspector") { h.has("PRIORITÉ") }
        // single() fails unless the session holds exactly the one item added above; its id later
        // matches the checklist and the timer row.
        val itemId = items().single().id

        // Field 2 is the third editable field in tree order, after the quick-add title and minutes
        // fields.
        h.type(2, "Orthographe")
        h.click("+")
        h.until(what = "check added") { h.has("Orthographe") }
        // The nearest clickable before the label acts as its checkbox and the nearest one after it
        // removes the entry; "1/1" is the checked-over-total counter.
        clickBeside("Orthographe", before = true)
        h.until(what = "check checked") { h.has("1/1") }
        assertEquals(1L, runBlocking { repos.pomodoroChecks.observeByItem(itemId).first() }.single().checked)
        clickBeside("Orthographe", before = false)
        h.until(what = "check removed") { !h.has("Orthographe") }

        h.click("Urgente")
        h.until(what = "priority") { items().single().priority == 1L }

        h.click("Modifier la tâche")
        h.until(what = "edit dialog") { h.has("Modifier la tâche rapide") }
        h.type(3, "Relire le contrat")
        h.click("Enregistrer")
        h.until(what = "edited") { items().single().custom_title == "Relire le contrat" }

        h.click("Lancer sur cet élément")
        h.until(what = "timer row") { runBlocking { repos.timerState.current() }?.item_id == itemId }
        h.until(what = "running") { h.has("FOCUS EN COURS") }
        // Stopping the shared timer here keeps it from running on into the removal step.
        runBlocking { repos.timerState.stop() }

        h.click("Retirer de la session")
        h.until(what = "removed") { items().isEmpty() }
    }
}
