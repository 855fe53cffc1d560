/*
 * Suspends collecting the observed map, writing each emission into the model's map field.
 */
package org.dortador.project.ui.mindmap

internal suspend fun MindMapModel.open11(mapId: String) = repo.observeById(mapId).collect(
    MindMapModelOpen111(
    this,
),
)
