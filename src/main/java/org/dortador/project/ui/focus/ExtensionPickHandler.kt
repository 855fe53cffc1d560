/*
 * A one-argument callback: mode 0 stores a string extension with a fixed label, any other mode
 * picks timer minutes from an Int, and both then set the flag to false.
 */
package org.dortador.project.ui.focus

import androidx.compose.runtime.MutableState

class ExtensionPickHandler(
    val model: FocusModel,
    val state: MutableState<Boolean>,
    val mode: Int
) : (Any?) -> Unit {
    override operator fun invoke(p0: Any?) {
        when (mode) {
            0 -> {
                model.setExtension(p0 as String, "Session \u00e9tendue")
                state.value = false
            }
            else -> {
                model.pickTimerMinutes(p0 as Int)
                state.value = false
            }
        }
    }
}
