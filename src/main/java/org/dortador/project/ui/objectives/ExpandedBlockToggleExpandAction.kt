/*
 * Callback with no arguments that passes the bound objective's id to the model's toggleExpand.
 */
package org.dortador.project.ui.objectives

import com.valriza.db.Objective

private class ExpandedBlockToggleExpandAction(
    private val model: ObjectivesModel,
    private val objective: Objective,
) : () -> Unit {
    override fun invoke() {
        model.toggleExpand(objective.id)
    }
}
