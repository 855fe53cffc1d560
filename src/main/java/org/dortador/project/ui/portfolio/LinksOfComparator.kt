/*
 * Orders piece-competence links by ascending order_index, for sorting.
 */
package org.dortador.project.ui.portfolio

import com.valriza.db.Portfolio_piece_competence

/** Compare deux liens par `order_index`. */
class LinksOfComparator<T> : Comparator<Portfolio_piece_competence> {
    /**
     * Example: indexes 1 and 3 give a negative result, so 1 sorts first.
     */
    override fun compare(a: Portfolio_piece_competence, b: Portfolio_piece_competence): Int =
        compareValues(a.order_index, b.order_index)
}
