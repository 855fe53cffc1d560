/*
 * Wraps one of four database row types so one delete flow can hold any of them, each variant
 * reading its own column (title, name or label) as the shown name.
 */
package org.dortador.project.ui.portfolio

import com.valriza.db.Competence_criterion
import com.valriza.db.Competence_family
import com.valriza.db.Portfolio_piece

/** A portfolio row chosen for deletion, with the name to show for it. */
sealed interface DeleteTarget {
    val name: String

    data class Piece(val row: Portfolio_piece) : DeleteTarget {
        override val name: String
            get() = row.title
    }

    data class Family(val row: Competence_family) : DeleteTarget {
        override val name: String
            get() = row.name
    }

    /**
     * Fully qualified, because inside this interface a bare Competence would resolve to this
     * nested class rather than to the row type.
     */
    data class Competence(val row: com.valriza.db.Competence) : DeleteTarget {
        override val name: String
            get() = row.name
    }

    data class Criterion(val row: Competence_criterion) : DeleteTarget {
        override val name: String
            get() = row.label
    }
}
