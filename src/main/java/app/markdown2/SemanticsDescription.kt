/*
 * Supplies a semantics callback that sets the content description from one of two fields of
 * [info], picked by [mode].
 */
package app.markdown2

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import r3.n_2

/** Sets the content description; mode 1 also sets Role.Button. */
private class SemanticsDescription(
    private val info: n_2,
    private val mode: Int,
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(p: SemanticsPropertyReceiver) {
        when (mode) {
            0 -> p.contentDescription = info.a
            else -> {
                // Every mode other than 0 takes this branch, which uses field f and also marks the
                // node as a button for accessibility services.
                p.contentDescription = info.f
                p.role = Role.Button
            }
        }
    }
}
