/*
 * Unlinks a note from a node by delegating to repo.detachNote.
 */
package org.dortador.project.ui.mindmap

private suspend fun MindMapModel.detachNote(nodeId: String, noteId: String) {
    repo.detachNote(nodeId, noteId)
}
