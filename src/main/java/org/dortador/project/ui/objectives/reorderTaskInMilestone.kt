/*
 * Passes a move from fromIndex to toIndex within a milestone's task list to the task repository,
 * keyed by the milestone id.
 */
package org.dortador.project.ui.objectives

import com.valriza.db.Milestone

import org.dortador.project.db.TeddRepositories

suspend fun reorderTaskInMilestone(
    repositories: TeddRepositories,
    milestone: Milestone,
    fromIndex: Int,
    toIndex: Int
) {
    repositories.tasks.reorderInMilestone(
        milestoneId = milestone.id,
        fromIndex = fromIndex,
        toIndex = toIndex
    )
}
