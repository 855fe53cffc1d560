package org.dortador.project.ui.mindmap

internal suspend fun MindMapModel.refreshFromSkill1(
    mapId: String,
    onDone: (kotlin.Int) -> kotlin.Unit,
) {
    // Snapshot taken before the refresh; ids missing from it count as fresh.
    val before = nodes.map { it.id }.toSet()
    val count = repo.refreshFromSkill(mapId)
    // Only a run that changed something recomputes which nodes are new.
    if (count > 0) {
        freshIds = repo.nodes(mapId).map { it.id }.filterNot { it in before }.toSet()
    }
    onDone(count)
}
