package org.dortador.project.ui.projects

import com.valriza.db.Task

import org.dortador.project.db.TeddRepositories

/** Moves [task] into another status column, keeping its order index. */
internal suspend fun projectListMoveTask(
    repositories: TeddRepositories,
    task: Task,
    newStatusId: String
) {
    // The current order_index is reused as-is in the new column.
    repositories.tasks.moveToStatus(task.id, newStatusId, task.order_index)
}
