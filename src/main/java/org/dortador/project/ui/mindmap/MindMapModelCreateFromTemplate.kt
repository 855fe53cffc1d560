/*
 * Creates a titled map, adds each child title under its parent-less root node, then opens it.
 */
package org.dortador.project.ui.mindmap

private suspend fun MindMapModel.createFromTemplate(title: String, childTitles: List<String>) {
    val id = repo.create(title = title)
    // first throws NoSuchElementException if every node of the new map has a parent_id.
    val rootId = repo.nodes(id).first { it.parent_id == null }.id
    childTitles.forEach { repo.addChild(rootId, it) }
    open(id)
}
