/*
 * Shows a French snackbar message after a map change. Mode 0 receives a count of added elements.
 * Any other mode receives a deletion and shows a fixed message.
 */
package org.dortador.project.ui.mindmap

import org.dortador.project.db.repo.MindMapRepository
import org.dortador.project.ui.TeddSnackbarState

/** Snackbar messages: mode 0 reports the number of added elements, other modes a deleted branch. */
class MindMapSnackbarCallback(
    @JvmField val snackbarState: TeddSnackbarState,
    @JvmField val mode: Int
) : (Any?) -> Any? {
    override operator fun invoke(value: Any?): Any? {
        when (mode) {
            0 -> {
                val n = value as Int
                val message = when {
                    n == 0 -> "Rien de nouveau dans la compétence"
                    else -> {
                        // The plural s is added only above one: 1 gives "1 élément ajouté" and 3
                        // gives "3 éléments ajoutés"; a negative count gets no s.
                        val plural = if (n > 1) "s" else ""
                        "$n élément$plural ajouté$plural"
                    }
                }
                snackbarState.show(message)
                return Unit
            }

            1 -> {
                // The cast throws if the value is not a Deletion.
                value as MindMapRepository.Deletion
                snackbarState.show("Branche supprimée")
                return Unit
            }

            else -> {
                value as MindMapRepository.Deletion
                snackbarState.show("Branche supprimée")
                return Unit
            }
        }
    }
}
