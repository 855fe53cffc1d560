package org.dortador.project.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

// invoke() dispatches on `kind` to the right body. Fields hold the captured outer variables.
internal class TextChangeHandler(private val textState: MutableState<String>, private val indexState: MutableIntState, private val kind: Int) :
    Function1<Any?, Any?> {
    /**
     * A null or non-String value throws here.
     */
    override fun invoke(p1: Any?): Any?  { val text = p1 as String
        when (kind) {
            // Both kinds do the same thing: store the text and reset the index to 0.
            0 -> {
                textState.value = text
                indexState.intValue = 0
            }
            else -> {
                textState.value = text
                indexState.intValue = 0
            }
        }
        return Unit
     }
}
