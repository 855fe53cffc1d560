/*
 * Orders map entries of string keys to rectangles by each rectangle's top edge, ascending, so
 * equal tops compare as equal.
 */
package org.dortador.project.ui.projects

import androidx.compose.ui.geometry.Rect

import java.util.Comparator

class HoverInsertIndexComparator<T> : Comparator<MutableMap.MutableEntry<String, Rect>> {
    override fun compare(a: MutableMap.MutableEntry<String, Rect>, b: MutableMap.MutableEntry<String, Rect>): Int =
        compareValues(a.value.top, b.value.top)
}
