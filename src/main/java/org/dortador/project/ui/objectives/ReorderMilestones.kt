/*
 * Moves one milestone within an objective's list from fromIndex to toIndex, and leaves all the
 * reordering to the repository.
 */
package org.dortador.project.ui.objectives

import com.valriza.db.Objective
import org.dortador.project.db.TeddRepositories

internal suspend fun reorderMilestones(
    repositories: TeddRepositories,
    objective: Objective,
    fromIndex: Int,
    toIndex: Int,
) {
    repositories.milestones.reorderInObjective(objective.id, fromIndex, toIndex)
}
