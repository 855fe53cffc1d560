/*
 * Creates a task under the given project, placed after the tasks already listed for the chosen
 * status.
 */
package org.dortador.project.ui.projects

import com.valriza.db.ProjectStatus
import com.valriza.db.Task
import org.dortador.project.db.ParentKind
import org.dortador.project.db.TeddRepositories

internal suspend fun addProjectTask(
    repositories: TeddRepositories,
    title: String,
    status: ProjectStatus,
    tasksByStatus: Map<String, List<Task>>,
    projectId: String,
) {
    // Position is the status's current task count, so three existing tasks give 3; an absent
    // status gives 0.
    repositories.tasks.create(
        parentKind = ParentKind.Project,
        parentId = projectId,
        title = title,
        status = status.id,
        position = tasksByStatus[status.id]?.size?.toLong() ?: 0L,
    )
}
