/*
 * Deletes a node and, only when the returned deletion is not empty, keeps it as lastDeletion,
 * moves selection to the parent, ends editing and notifies the caller.
 */
package org.dortador.project.ui.mindmap

import com.valriza.db.Mind_map_node
import org.dortador.project.db.repo.MindMapRepository

private suspend fun MindMapModel.deleteNode(
    nodeId: String,
    node: Mind_map_node,
    onDeleted: (MindMapRepository.Deletion) -> Unit
) {
    val deletion = repo.deleteNode(nodeId)
    if (!deletion.isEmpty) {
        lastDeletion = deletion
        if (selectedId == nodeId) selectedId = node.parent_id
        editingId = null
        onDeleted(deletion)
    }
}
