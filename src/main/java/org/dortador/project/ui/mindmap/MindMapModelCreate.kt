/*
 * Creates a map through repo, opens it, selects its root, then reports the new id.
 */
package org.dortador.project.ui.mindmap

private suspend fun MindMapModel.create(
    title: String,
    description: String,
    color: String,
    onCreated: (String) -> Unit
) {
    val id = repo.create(title, description, color)
    open(id)
    selectedId = root?.id
    onCreated(id)
}
