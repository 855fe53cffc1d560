package org.dortador.project.ui.mindmap

import kotlinx.coroutines.launch

/** Change the color of a branch. */
internal fun MindMapModel.setNodeColor(nodeId: String, color: String?) {
    // A null color is passed through to the repository unchanged.
    scope.launch {
        repo.setNodeColor(nodeId, color)
    }
}
