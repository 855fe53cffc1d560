/*
 * Binds one task to a handler; invoking it passes that task along.
 */
package org.dortador.project.ui.projects

import com.valriza.db.Task

internal class ListAltTaskCallback(
    private val onClick: (Task) -> Unit,
    private val task: Task
) : () -> Unit {
    override fun invoke() {
        onClick(task)
    }
}
