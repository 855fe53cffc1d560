package org.dortador.project.ui.mindmap

import androidx.compose.runtime.MutableState

/** Stores the edited text and reports both texts; the mode decides which side was edited. */
class TextEditCallback(
    @JvmField val onChange: (String, String) -> Unit,
    @JvmField val textState: MutableState<String>,
    @JvmField val otherTextState: MutableState<String>,
    @JvmField val mode: Int
) : (Any?) -> Any? {
    /**
     * The argument must be a String. onChange always gets its texts in a fixed order, whichever
     * field was edited.
     */
    override operator fun invoke(o: Any?): Any? {
        val text = o as String
        when (mode) {
            0 -> {
                // The state is written before onChange runs, so it already holds the new text when
                // the callback reads state.
                textState.value = text
                onChange.invoke(text, otherTextState.value)
            }
            else -> {
                textState.value = text
                onChange.invoke(otherTextState.value, text)
            }
        }
        return Unit
    }
}
