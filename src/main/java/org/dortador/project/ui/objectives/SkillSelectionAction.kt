/*
 * Zero-argument action that hands callback the id of skill, comparing it against the selectedId
 * captured at construction rather than any live state.
 */
package org.dortador.project.ui.objectives

import com.valriza.db.Skill

class SkillSelectionAction(
    val callback: (Any?) -> Any?,
    val selectedId: String?,
    val skill: Skill
) : () -> Any? {
    override fun invoke(): Any? {
        val skillId = selectedId
        val marker: String?
        // Choosing the selected skill again clears the selection
        if (skillId == skill.id) {
            marker = null
        } else {
            marker = skill.id
        }
        callback.invoke(marker)
        return Unit
    }
}
