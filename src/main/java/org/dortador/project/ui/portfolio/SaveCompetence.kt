package org.dortador.project.ui.portfolio

import com.valriza.db.Competence

/** Crée ou modifie une compétence, puis ferme l'éditeur. Nouvelle compétence :
 *  on la sélectionne. */
suspend fun PortfolioModel.saveCompetence(
    target: Competence?,
    familyId: String,
    code: String,
    title: String,
    description: String,
) {
    // Only a new competence becomes the selection. An update passes the stored order_index, so the
    // competence keeps its place.
    if (target == null) selectedCompetenceId = repos.recueil.createCompetence(familyId, code, title, description)
    else repos.recueil.updateCompetence(target.id, familyId, code, title, description, target.order_index)
    editor = null
}
