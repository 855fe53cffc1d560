/*
 * Keeps snackbar text, duration in milliseconds and a counter in Compose state; show sets all
 * three, while clear only nulls the text.
 */
package org.dortador.project.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

// ─── SnackbarState ────────────────────────────────────────────────────────────

/**
 * State holder for TeddSnackbar.
 */
class TeddSnackbarState {
    internal val messageState = mutableStateOf<String?>(null)
    internal val durationState = mutableStateOf(2000L)
    internal val keyState = mutableStateOf(0)
    fun show(message: String, durationMs: Long = 2000L) {
        messageState.value = message
        durationState.value = durationMs
        // The counter changes even when the same message is shown twice, so key readers still see
        // a new value.
        keyState.value++
    }

    internal fun clear() { messageState.value = null }
    internal val message: String? get() = messageState.value
    internal val durationMs: Long get() = durationState.value
    internal val key: Int get() = keyState.value
}
