/*
 * Wraps starting a pomodoro for a project task as a callback that adds today's pomodoro entry in
 * the given scope.
 */
package org.dortador.project.ui.projects

import com.valriza.db.Task
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.dortador.project.db.TODAY_ISO
import org.dortador.project.db.TeddRepositories

class StartPomodoroAction(
    private val scope: CoroutineScope,
    private val repositories: TeddRepositories,
    private val task: Task,
) : () -> Unit {

    override fun invoke() {
        launchPomodoro()
    }

    internal fun launchPomodoro() {
        scope.launch {
            // Read once so both repository calls get the same date value.
            val today = TODAY_ISO
            val id = repositories.pomodoro.addFromSource(
                today,
                "project_task",
                task.id,
            )
            // Only a non-null id marks the task's pomodoro pool with today.
            if (id != null) repositories.tasks.setPomodoroPool(task.id, today)
        }
    }
}
