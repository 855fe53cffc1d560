/*
 * A no-argument callback that maps its mode to one FocusModel action, with several modes sharing
 * an action; any mode outside 0 to 14 stops the timer.
 */
package org.dortador.project.ui.focus

class FocusActionHandler(val model: FocusModel, val mode: Int) : () -> Unit {
    override operator fun invoke() {
        when (mode) {
            0 -> model.terminateToday()
            1, 14 -> model.togglePause()
            2 -> model.stopTimer()
            3, 13 -> model.startTimer()
            4 -> model.submitQuick()
            5, 6 -> model.dismissRun()
            7, 11 -> model.setEditingQuick(null)
            8, 10 -> model.setBdnfOpen(false)
            9, 12 -> model.setExtension(null)
            else -> model.stopTimer()
        }
    }
}
