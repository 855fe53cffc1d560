package org.dortador.project.ui.projects

import org.dortador.project.db.TeddRepositories

/** Persists a drag-drop move of [taskId] into [newStatusId] at [orderIndex]. */
internal suspend fun kanbanBoardHandleDropMove(
    repositories: TeddRepositories,
    taskId: String,
    newStatusId: String,
    orderIndex: Long
) {
    // Status and position are both passed in one repository call.
    repositories.tasks.moveToStatus(taskId, newStatusId, orderIndex)
}
