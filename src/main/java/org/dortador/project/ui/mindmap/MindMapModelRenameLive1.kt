package org.dortador.project.ui.mindmap

/** Live write-through rename. */
internal suspend fun MindMapModel.renameLive1(nodeId: String, title: String) = repo.rename(nodeId, title)
