/*
 * When invoked, forwards only the captured task's id string to onSelect.
 */
package org.dortador.project.ui.projects

import com.valriza.db.Task

internal class SwimlaneTaskIdCallback(
    private val onSelect: (String) -> Unit,
    private val task: Task
) : () -> Unit {
    override fun invoke() {
        onSelect(task.id)
    }
}
