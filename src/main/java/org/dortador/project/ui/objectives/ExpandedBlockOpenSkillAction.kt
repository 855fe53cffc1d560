/*
 * Skill-link callback that hands the clicked skill id to NavIntent.openSkill first, then calls
 * onNavigate with Section.Skills.
 */
package org.dortador.project.ui.objectives

import org.dortador.project.ui.nav.NavIntent
import org.dortador.project.ui.nav.Section

private class ExpandedBlockOpenSkillAction(
    private val onNavigate: (Section) -> Unit,
) : (String) -> Unit {
    override fun invoke(skillId: String) {
        NavIntent.openSkill(skillId)
        onNavigate(Section.Skills)
    }
}
