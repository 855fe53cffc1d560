package org.dortador.project.ui.finance

import androidx.compose.runtime.MutableState

// Stores a chosen range into the from/to date states.
private class DateRangeHandler(
    private val dateState: MutableState<String>,
    private val handler: MutableState<String>,
) : (String, String) -> Unit {
    /**
     * The first argument goes to dateState and the second to handler, so argument order matters.
     */
    override fun invoke(p1: String, p2: String) {
        dateState.value = p1
        handler.value = p2
    }
}
