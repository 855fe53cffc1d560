/*
 * Parses a comma-separated preference, e.g. "a,,b" into {a, b}; a missing preference leaves
 * collapsed untouched.
 */
package org.dortador.project.ui.mindmap

/** Restore this board's collapsed set. */
internal suspend fun MindMapModel.open13(mapId: String) {
    repos.preferences.get(collapsedKey(mapId))
        ?.split(',')
        ?.filterNot { it.isBlank() }
        ?.toSet()
        ?.let { collapsed = it }
}
