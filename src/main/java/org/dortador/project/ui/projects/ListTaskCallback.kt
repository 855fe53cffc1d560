/*
 * Each invocation calls the stored handler with the stored task.
 */
package org.dortador.project.ui.projects

import com.valriza.db.Task

internal class ListTaskCallback(
    private val onClick: (Task) -> Unit,
    private val task: Task
) : () -> Unit {
    override fun invoke() {
        onClick(task)
    }
}
