/*
 * Sets a milestone's title to label and writes back its description, deadline, progress and order
 * index unchanged from the passed milestone object.
 */
package org.dortador.project.ui.objectives

import com.valriza.db.Milestone

import org.dortador.project.db.TeddRepositories

suspend fun updateMilestoneLabel(
    repositories: TeddRepositories,
    milestone: Milestone,
    label: String
) {
    repositories.milestones.update(
        clientId = milestone.id,
        title = label,
        description = milestone.description,
        deadline = milestone.deadline,
        progress = milestone.progress,
        orderIndex = milestone.order_index
    )
}
