/*
 * Creates a note parented to the given mind-map node, then passes it to onCreated.
 */
package org.dortador.project.ui.mindmap

import org.dortador.project.db.ParentKind

internal suspend fun MindMapModel.newInlineNote2(
    nodeId: String,
    onCreated: (com.valriza.db.Note) -> Unit,
) = onCreated(
    repos.notes.create(
        ParentKind.MindMapNode,
        "",
        nodeId,
    ),
)
