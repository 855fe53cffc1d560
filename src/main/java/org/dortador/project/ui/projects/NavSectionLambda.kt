package org.dortador.project.ui.projects

import org.dortador.project.ui.nav.NavIntent
import org.dortador.project.ui.nav.Section

class NavSectionLambda(val onNavigate: (Any?) -> Unit, val arity: Int) :
    (String) -> Unit {
    override fun invoke(name: String) {
        // A name matching no ProjectView is ignored and no navigation happens.
        when (arity) {
            /** Switch to the project view with this name. */
            0 -> ProjectView.entries.firstOrNull { it.name == name }?.let { onNavigate(it) }
            /** Open a skill and go to the Skills section. */
            else -> {
                // openSkill runs first, so the skill is set before Skills is shown.
                NavIntent.openSkill(name)
                name.let { onNavigate(Section.Skills) }
            }
        }
    }
}
