/*
 * Task callback that hands each received task straight to the model's toggleTask.
 */
package org.dortador.project.ui.objectives

import com.valriza.db.Task

private class ExpandedCardToggleTaskAction(
    private val model: ObjectivesModel,
) : (Task) -> Unit {
    override fun invoke(task: Task) {
        model.toggleTask(task)
    }
}
