package org.dortador.project.ui.projects

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

/** Calls [onEnter] and consumes the event on a key-down of Enter or numpad Enter. */
private class ProjectListKeyHandler(
    private val onEnter: () -> Unit
) : (KeyEvent) -> Boolean {
    override operator fun invoke(event: KeyEvent): Boolean {
        // Only key-down is handled, so one press fires onEnter once rather than again on key-up.
        if (event.type == KeyEventType.KeyDown &&
            (event.key == Key.Enter || event.key == Key.NumPadEnter)) {
            onEnter()
            return true
        }
        // Returning false leaves every other key to other handlers.
        return false
    }
}
