/*
 * Builds semantics callbacks that set an accessibility content description derived from [text]
 * through [strings], with the branch chosen by [mode].
 */
package app.markdown2

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.isTraversalGroup
import r3.n_2

/** Sets the content description; mode 0 also marks a traversal group. */
private class ContentDescriptionAction(
    private val mode: Int,
    private val text: String?,
    private val strings: n_2,
) : (SemanticsPropertyReceiver) -> Unit {

    /**
     * The two private constructors take the same types in swapped order, and that order alone
     * selects mode 0 or mode 1.
     */
    private constructor(text: String?, strings: n_2) : this(mode = 0, text = text, strings = strings)

    private constructor(strings: n_2, text: String?) : this(mode = 1, text = text, strings = strings)

    override fun invoke(p: SemanticsPropertyReceiver) {
        when (mode) {
            0 -> {
                p.isTraversalGroup = true
                val g = text
                p.contentDescription =
                    if (g != null && !g.isBlank()) {
                        strings.c(g) as String
                    } else {
                        strings.b
                    }
                Unit
            }
            else -> {
                // Every mode other than 0 lands here and passes [text] to strings.d even when it
                // is null.
                p.contentDescription = strings.d(text) as String
                Unit
            }
        }
    }
}
