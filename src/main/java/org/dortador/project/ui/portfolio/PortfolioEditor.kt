package org.dortador.project.ui.portfolio

import com.valriza.db.Competence_criterion
import com.valriza.db.Competence_family
import com.valriza.db.Portfolio_piece

/** The portfolio editor to show, with the row being edited, if any. */
sealed interface PortfolioEditor {
    /**
     * In every editor a null existing means no row is being edited; only the criterion editor
     * always requires a parent id.
     */
    data class Piece(val existing: Portfolio_piece?) : PortfolioEditor
    data class Family(val existing: Competence_family?) : PortfolioEditor

    /** [existing] is the row being edited, if any; [familyId] is the parent family's id, if any. */
    data class Competence(val existing: com.valriza.db.Competence?, val familyId: String?) : PortfolioEditor

    /** [existing] is the row being edited, if any; [competenceId] is the parent competence's id. */
    data class Criterion(val existing: Competence_criterion?, val competenceId: String) : PortfolioEditor
}
