/*
 * Creates a project task under a status column with the column's current size as its order index,
 * so a column of three tasks gives index 3.
 */
package org.dortador.project.ui.projects

import com.valriza.db.ProjectStatus

import org.dortador.project.db.ParentKind
import org.dortador.project.db.TeddRepositories

private suspend fun kanbanColumnAddTask(
    repositories: TeddRepositories,
    status: ProjectStatus,
    tasksInColumn: List<*>,
    title: String,
    message: String
) {
    repositories.tasks.create(
        kind = ParentKind.Project,
        title = title,
        message = message,
        parentId = status.id,
        orderIndex = tasksInColumn.size.toLong()
    )
}
