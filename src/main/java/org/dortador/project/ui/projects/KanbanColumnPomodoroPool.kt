/*
 * Queues a task for today's pomodoros, reading TODAY_ISO once so both calls share it, and tags the
 * task's pool only if an id comes back.
 */
package org.dortador.project.ui.projects

import com.valriza.db.Task

import org.dortador.project.db.TODAY_ISO
import org.dortador.project.db.TeddRepositories

private suspend fun kanbanColumnPomodoroPool(
    repositories: TeddRepositories,
    task: Task
) {
    val day = TODAY_ISO
    val id = repositories.pomodoro.addFromSource(
        day = day,
        sourceType = "project_task",
        sourceId = task.id
    )
    if (id != null) repositories.tasks.setPomodoroPool(task.id, day)
}
