/*
 * Callback with no arguments that passes the bound objective's id to the model's
 * setConfirmDeleteId.
 */
package org.dortador.project.ui.objectives

import com.valriza.db.Objective

private class ExpandedDetailConfirmDeleteAction(
    private val model: ObjectivesModel,
    private val objective: Objective,
) : () -> Unit {
    override fun invoke() {
        model.setConfirmDeleteId(objective.id)
    }
}
