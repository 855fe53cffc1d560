/*
 * Turns a tap on a task row into a selection callback carrying the task's id.
 */
package org.dortador.project.ui.projects

import com.valriza.db.Task

private class ProjectListTaskTap(
    private val onSelect: (String) -> Unit,
    private val task: Task
) : () -> Unit {
    override operator fun invoke() {
        onSelect(task.id)
    }
}
