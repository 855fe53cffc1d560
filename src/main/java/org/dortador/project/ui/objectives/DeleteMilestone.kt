/*
 * Soft-deletes a milestone, then notifies the progress repository about the objective that owned
 * it.
 */
package org.dortador.project.ui.objectives

import org.dortador.project.db.TeddRepositories

internal suspend fun deleteMilestone(
    repositories: TeddRepositories,
    milestoneId: String,
    objectiveId: String,
) {
    repositories.milestones.softDelete(milestoneId)
    repositories.progress.onMilestoneChanged(objectiveId)
}
