/*
 * Callback with no arguments that passes the bound objective's id to the model's
 * setDetailObjectiveId.
 */
package org.dortador.project.ui.objectives

import com.valriza.db.Objective

private class ExpandedDetailShowDetailAction(
    private val model: ObjectivesModel,
    private val objective: Objective,
) : () -> Unit {
    override fun invoke() {
        model.setDetailObjectiveId(objective.id)
    }
}
