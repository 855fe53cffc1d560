package org.dortador.project.ui.mindmap

import com.valriza.db.Mind_map_node
import com.valriza.db.Note
import org.dortador.project.db.ParentKind

/** Ids of the nodes that have children. */
fun watchingParents(rows: List<Mind_map_node>): Set<String> = rows.mapNotNull { it.parent_id }.toSet()

/**
 * First reveal of a map: everything shows up to [autoRevealThreshold] nodes; above it, every
 * parent but the root starts collapsed.
 */
fun seedCollapsed(rows: List<Mind_map_node>, parents: Set<String>, autoRevealThreshold: Int): Set<String> {
    if (rows.size <= autoRevealThreshold) return emptySet()
    val rootId = rows.firstOrNull { it.parent_id == null }?.id
    return parents - setOfNotNull(rootId)
}

/** The node as its note: same id, filed under the node, its text as title. */
fun Mind_map_node.toNote(author: String): Note = Note(
    id = id, parent_kind = ParentKind.MindMapNode.raw, parent_id = id, title = text, body = "",
    color = color, is_pinned = 0L, is_favorite = 0L, tags = null, attachments = null,
    order_index = order_index, created_at = created_at, updated_at = updated_at,
    is_deleted = 0L, deleted_at = null, synced_at = null,
)
