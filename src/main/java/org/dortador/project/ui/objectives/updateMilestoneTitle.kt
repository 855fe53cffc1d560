/*
 * Writes the new title and resends every other field from the given milestone, so those fields
 * take the values held in the caller's copy.
 */
package org.dortador.project.ui.objectives

import com.valriza.db.Milestone

import org.dortador.project.db.TeddRepositories

/** Renomme le jalon */
suspend fun updateMilestoneTitle(
    repositories: TeddRepositories,
    milestone: Milestone,
    title: String
) {
    repositories.milestones.update(
        clientId = milestone.id,
        title = title,
        description = milestone.description,
        deadline = milestone.deadline,
        progress = milestone.progress,
        orderIndex = milestone.order_index
    )
}
