package org.dortador.project.ui.mindmap

import kotlinx.coroutines.flow.combine

/** Nodes + link index in one Flow. */
internal suspend fun MindMapModel.open12(mapId: String) = combine(
    repo.observeNodes(mapId),
    repo.observeLinks(mapId),
    ::combine121,
).collect(
    MindMapModelOpen122(
    this,
),
)
