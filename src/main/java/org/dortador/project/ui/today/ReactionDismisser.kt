package org.dortador.project.ui.today

import org.dortador.project.core.CoreReaction
import org.dortador.project.core.CoreSession

/** Ferme la réaction donnée dans la session, s'il y en a une. */
class ReactionDismisser(
    private val session: CoreSession?,
    private val mode: Int,
) : (CoreReaction) -> Unit {
    override fun invoke(reaction: CoreReaction) {
        // Both modes call dismiss. A null session makes this do nothing.
        when (mode) {
            0 -> session?.dismiss(reaction)
            else -> session?.dismiss(reaction)
        }
    }
}
