package org.dortador.project.ui.portfolio

import com.valriza.db.Competence_family

/** Crée ou modifie une famille, puis ferme l'éditeur. Nouvelle famille : on la
 *  sélectionne. */
suspend fun PortfolioModel.saveFamily(
    target: Competence_family?,
    code: String,
    label: String,
    title: String,
    description: String,
) {
    // Only a new family becomes the selection. An update passes the stored order_index, so its
    // position is kept.
    if (target == null) selectedFamilyId = repos.recueil.createFamily(code, label, title, description)
    else repos.recueil.updateFamily(target.id, code, label, title, description, target.order_index)
    editor = null
}
