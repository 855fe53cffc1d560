/*
 * Describes one parent-to-child link with its side, depth and branch values.
 */
package org.dortador.project.ui.mindmap

class LayoutEdge(
    val parentId: String,
    val childId: String,
    val side: LayoutSide,
    val depth: Int,
    val branch: Int,
)
