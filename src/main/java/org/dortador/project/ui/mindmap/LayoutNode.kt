/*
 * Node record whose parentId may be null and whose createdAt defaults to 0.
 */
package org.dortador.project.ui.mindmap

class LayoutNode(
    val id: String,
    val parentId: String?,
    val order: Long,
    val text: String,
    val createdAt: Long = 0,
)
