/*
 * Pairs a layout node with its placement; id always reads through to the node.
 */
package org.dortador.project.ui.mindmap

class PlacedNode(
    val node: LayoutNode,
    val rect: LayoutRect,
    val depth: Int,
    val side: LayoutSide,
    val branch: Int,
    val hiddenDescendants: Int,
) {
    val id: String get() = node.id
}
