/*
 * Passes the captured task to the handler; backs the swimlane card's alternate click.
 */
package org.dortador.project.ui.projects

import com.valriza.db.Task

internal class SwimlaneOptionalTaskCallback(
    private val onClick: (Task) -> Unit,
    private val task: Task
) : () -> Unit {
    override fun invoke() {
        onClick(task)
    }
}
