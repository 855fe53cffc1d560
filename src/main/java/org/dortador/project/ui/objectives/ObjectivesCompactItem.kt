/*
 * Builds one compact list row for each lazy-list index by looking up the objective and reading its
 * category, expanded state and linked skill from the model. It then wires each row callback to a
 * model method keyed by that objective's id.
 */
package org.dortador.project.ui.objectives

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.valriza.db.Objective
import org.dortador.project.db.TeddRepositories
import org.dortador.project.ui.nav.NavIntent
import org.dortador.project.ui.nav.Section

/**
 * Compact-view body item for the objectives list.
 */
class ObjectivesCompactItem(
    private val objectives: List<Objective>,
    private val objectivesModel: ObjectivesModel,
    private val repositories: TeddRepositories,
    private val onOpenSkill: (Section) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(p1: LazyItemScope, p2: Int) {
        // The index must lie within objectives, or this lookup throws.
        val objective = objectives[p2]
        val model = objectivesModel
        // The expanded flag is true only when the id is in the model's expanded collection, and
        // linkedSkill is null when no skill's id equals skill_id.
        ObjectivesCompactRow(
            objective = objective,
            category = model.categoryOf(objective),
            expanded = objective.id in model.expanded,
            repositories = repositories,
            onToggleExpand = { model.toggleExpand(objective.id) },
            onOpenEditor = { model.openEditor(objective.id) },
            onDelete = { model.setConfirmDeleteId(objective.id) },
            onToggleTask = { model.toggleTask(it) },
            onSendToPomodoro = { model.sendTaskToPomodoro(it) },
            linkedSkill = model.skills.firstOrNull { it.id == objective.skill_id },
            onOpenSkill = { id -> NavIntent.openSkill(id); onOpenSkill(Section.Skills) },
        )
    }
}
