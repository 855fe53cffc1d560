/*
 * Deletes the node, then moves selection to the given node's parent_id if it was selected.
 */
package org.dortador.project.ui.mindmap

import com.valriza.db.Mind_map_node

private suspend fun MindMapModel.closeNotes(nodeId: String, node: Mind_map_node) {
    repo.deleteNode(nodeId)
    if (selectedId == nodeId) selectedId = node.parent_id
}
