/*
 * Reparents a node, calling onFailed when the repository returns false.
 */
package org.dortador.project.ui.mindmap

internal suspend fun MindMapModel.reparent2(nodeId: String, newParentId: String, onFailed: () -> kotlin.Unit) {
    if (!repo.reparent(nodeId, newParentId)) onFailed()
}
