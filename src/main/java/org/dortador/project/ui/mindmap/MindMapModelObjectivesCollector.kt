/*
 * Replaces model.objectives with each emitted list of objectives and keeps no state of its own.
 */
package org.dortador.project.ui.mindmap

import com.valriza.db.Objective
import kotlinx.coroutines.flow.FlowCollector

private class MindMapModelObjectivesCollector(private val model: MindMapModel) : FlowCollector<List<Objective>> {
    override suspend fun emit(value: List<Objective>) {
        model.objectives = value
    }
}
