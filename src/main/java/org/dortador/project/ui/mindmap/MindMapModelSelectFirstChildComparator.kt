/*
 * Orders mind map nodes by ascending order_index; nodes with equal index compare as equal.
 */
package org.dortador.project.ui.mindmap

import com.valriza.db.Mind_map_node

private class MindMapModelSelectFirstChildComparator : Comparator<Mind_map_node> {
    override fun compare(a: Mind_map_node, b: Mind_map_node): Int = a.order_index.compareTo(b.order_index)
}
