/*
 * Applies each combined nodes-and-links emission to the model: it stores the nodes, indexes links
 * by node id and recounts. It then clears selection and editing when the selected node is gone,
 * and prunes collapsed ids of deleted nodes.
 */
package org.dortador.project.ui.mindmap

import com.valriza.db.Mind_map_node
import com.valriza.db.Mind_map_node_note
import kotlinx.coroutines.flow.FlowCollector

internal class MindMapModelOpen122(
    private val model: MindMapModel,
) : FlowCollector<Pair<List<Mind_map_node>, List<Mind_map_node_note>>> {
    override suspend fun emit(value: Pair<List<Mind_map_node>, List<Mind_map_node_note>>) {
        val (nodes, notes) = value
        model.nodes = nodes
        model.linksByNode = notes.groupBy { it.node_id }
        model.recount()
        // Drop a selection that no longer points at a live node.
        val liveIds = nodes.map { it.id }.toSet()
        model.selectedId?.let { sel ->
            if (sel !in liveIds) {
                model.selectedId = null
                model.editingId = null
            }
        }
        // Reassigns collapsed only when a stale id exists, so an unchanged set is not replaced.
        val stale = model.collapsed.any { it !in liveIds }
        if (stale) model.collapsed = model.collapsed.filterTo(HashSet()) { it in liveIds }
    }
}
