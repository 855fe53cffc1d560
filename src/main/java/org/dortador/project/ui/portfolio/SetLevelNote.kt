package org.dortador.project.ui.portfolio

import com.valriza.db.Competence_criterion

/** Change la note d'évaluation d'un critère sans toucher à son niveau. */
suspend fun PortfolioModel.setLevelNote(criterion: Competence_criterion, note: String) {
    // setLevel writes both fields, so the current level is sent again unchanged.
    repos.recueil.setLevel(criterion.id, criterion.level.toInt(), note)
}
