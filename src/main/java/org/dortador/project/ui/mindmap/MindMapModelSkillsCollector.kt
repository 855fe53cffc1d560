/*
 * Replaces model.skills with each emitted list of skills and keeps no state of its own.
 */
package org.dortador.project.ui.mindmap

import com.valriza.db.Skill
import kotlinx.coroutines.flow.FlowCollector

private class MindMapModelSkillsCollector(private val model: MindMapModel) : FlowCollector<List<Skill>> {
    override suspend fun emit(value: List<Skill>) {
        model.skills = value
    }
}
