/*
 * Delegates moving a node among its siblings by an offset to the repository.
 */
package org.dortador.project.ui.mindmap

internal suspend fun MindMapModel.moveAmongSiblings1(nodeId: String, offset: Int) = repo.moveAmongSiblings(nodeId, offset)
