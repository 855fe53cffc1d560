/*
 * Wraps a soft delete of one task as a no-argument callback that launches the repository call in
 * the supplied coroutine scope.
 */
package org.dortador.project.ui.projects

import com.valriza.db.Task
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.dortador.project.db.TeddRepositories

class DeleteTaskAction(
    private val scope: CoroutineScope,
    private val repositories: TeddRepositories,
    private val task: Task,
) : () -> Unit {

    override fun invoke() {
        deleteTask()
    }

    internal fun deleteTask() {
        // Returns before the delete finishes.
        scope.launch { repositories.tasks.softDelete(task.id) }
    }
}
