package org.dortador.project.ui.portfolio

import com.valriza.db.Competence_criterion
import org.dortador.project.portfolio.CompetenceLevel

/** Fixe le niveau de maîtrise d'un critère en gardant sa note d'évaluation. */
suspend fun PortfolioModel.setLevel(criterion: Competence_criterion, level: CompetenceLevel) {
    // The stored evaluation_note is passed back so that changing the level keeps it.
    repos.recueil.setLevel(criterion.id, level.value, criterion.evaluation_note)
}
