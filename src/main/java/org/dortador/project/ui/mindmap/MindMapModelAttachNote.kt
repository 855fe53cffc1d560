/*
 * Links a note to a node by delegating to repo.attachNote.
 */
package org.dortador.project.ui.mindmap

private suspend fun MindMapModel.attachNote(nodeId: String, noteId: String) {
    repo.attachNote(nodeId, noteId)
}
