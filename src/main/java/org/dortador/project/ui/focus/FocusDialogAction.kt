/*
 * Runs one of several focus-dialog actions on FocusModel, chosen by kind when the object is built.
 * Kinds 0 to 2 treat state as the note text, so state must hold a String there or the cast fails.
 * Kinds 3 and up close the dialog by setting state to false.
 */
package org.dortador.project.ui.focus

import androidx.compose.runtime.MutableState
import org.dortador.project.ui.pomodoro.POM_TODAY_ISO
import org.dortador.project.ui.pomodoro.isoAddDays

// kind selects which dialog action runs; state holds either the note text or a dialog flag
class FocusDialogAction(private val model: FocusModel, private val state: MutableState<Any?>, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (this.kind) {
            0 -> {
                // A blank note is skipped, but the run is relaunched either way.
                if (!(this.state.value as String).isBlank()) {
                    this.model.saveRunNote(this.state.value as String)
                }
                this.model.relaunchRun()
            }
            1 -> {
                this.model.saveRunNote(this.state.value as String)
            }
            // Saves a non-blank note, otherwise dismisses the run; in both cases bdnfOpen is then
            // set.
            2 -> {
                if (!(this.state.value as String).isBlank()) {
                    this.model.saveRunNote(this.state.value as String)
                } else {
                    this.model.dismissRun()
                }
                this.model.bdnfOpen = true
            }
            3 -> {
                this.model.terminateToday()
                setStateValue(this.state, false)
            }
            4 -> {
                // The extension ends three days after POM_TODAY_ISO.
                this.model.setExtension(isoAddDays(POM_TODAY_ISO, 3), "Session étendue (+3 jours)")
                setStateValue(this.state, false)
            }
            5 -> {
                this.model.setExtension(null)
                setStateValue(this.state, false)
            }
            else -> {
                this.model.setExtension(null)
                this.state.value = false
            }
        }
    }
}
