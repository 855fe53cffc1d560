/*
 * Groups notes by parent id for counting; each sourceIterator call iterates the wrapped iterable
 * afresh.
 */
package org.dortador.project.ui.mindmap

import com.valriza.db.Note

internal class MindMapModelRecountGroupingBy1(
    private val iterable: kotlin.collections.Iterable<com.valriza.db.Note>,
) : kotlin.collections.Grouping<com.valriza.db.Note, kotlin.String> {
    /**
     * Throws NullPointerException for any note without a parent id.
     */
    override fun keyOf(element: Note): String = element.parent_id!!

    override fun sourceIterator(): kotlin.collections.Iterator<com.valriza.db.Note> = iterable.iterator()
}
