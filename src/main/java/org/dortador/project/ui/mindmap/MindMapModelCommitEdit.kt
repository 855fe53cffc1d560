package org.dortador.project.ui.mindmap

import com.valriza.db.Mind_map_node

// An emptied non-root node is deleted; otherwise a non-empty title renames it.
private suspend fun MindMapModel.commitEdit(text: String, node: Mind_map_node, nodeId: String) {
    val newTitle = text
    // An emptied root (parent_id null) is kept, and its title is left unchanged.
    if (newTitle.isEmpty() && node.parent_id != null) {
        repo.deleteNode(nodeId)
        if (selectedId == nodeId) selectedId = node.parent_id
    } else if (newTitle.isNotEmpty()) {
        repo.rename(nodeId, newTitle)
    }
}
