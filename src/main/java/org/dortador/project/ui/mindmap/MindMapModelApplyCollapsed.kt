package org.dortador.project.ui.mindmap

// Persists the collapsed node ids as a comma-separated preference value.
private suspend fun MindMapModel.applyCollapsed(id: String, collapsedIds: Set<String>) {
    // Ids must not contain commas, since the comma separates them.
    repos.preferences.set(collapsedKey(id), collapsedIds.joinToString(","))
}
