/*
 * Adapts a status choice into a coroutine in the given scope that moves the task, so invoke
 * returns before the database write finishes.
 */
package org.dortador.project.ui.projects

import com.valriza.db.Task

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import org.dortador.project.db.TeddRepositories

private class ProjectListStatusMove(
    private val scope: CoroutineScope,
    private val repositories: TeddRepositories,
    private val task: Task
) : (String) -> Unit {
    override operator fun invoke(newStatusId: String) {
        scope.launch { projectListMoveTask(repositories, task, newStatusId) }
    }
}
