package org.dortador.project.ui.mindmap

import com.valriza.db.Mind_map
import kotlinx.coroutines.flow.FlowCollector

/**
 * Observes the board as a [kotlinx.coroutines.flow.Flow] so the title
 * follows the DB.
 */
internal class MindMapModelOpen111(
    private val model: MindMapModel,
) : FlowCollector<Mind_map?> {
    /**
     * Each emission replaces model.map, and a null emission sets it to null too.
     */
    override suspend fun emit(value: Mind_map?) {
        model.map = value
    }
}
