/*
 * Stores a new progress value for an objective, widening the Int to the Long the repository takes.
 */
package org.dortador.project.ui.objectives

import com.valriza.db.Objective
import org.dortador.project.db.TeddRepositories

internal suspend fun updateObjectiveProgress(
    repositories: TeddRepositories,
    objective: Objective,
    progress: Int,
) {
    repositories.objectives.updateProgress(objective.id, progress.toLong())
}
