/*
 * Soft-deletes the task, then notifies progress for the given milestone; the milestone is passed
 * separately and is not checked against the task's parent.
 */
package org.dortador.project.ui.objectives

import com.valriza.db.Milestone
import com.valriza.db.Task

import org.dortador.project.db.TeddRepositories

suspend fun deleteTaskAndNotifyProgress(
    repositories: TeddRepositories,
    task: Task,
    milestone: Milestone
) {
    repositories.tasks.softDelete(task.id)
    repositories.progress.onTaskDeleted(milestone.id)
}
