package org.dortador.project.ui.portfolio

import com.valriza.db.Competence_criterion

/** Crée ou modifie un critère, puis ferme l'éditeur. Une modification met à
 *  jour le code et l'intitulé, puis le niveau s'il a changé (la note
 *  d'évaluation est conservée). */
suspend fun PortfolioModel.saveCriterion(
    target: Competence_criterion?,
    familyId: String,
    code: String,
    name: String,
    level: Int,
) {
    if (target == null) {
        repos.recueil.createCriterion(familyId, code, name, level)
    } else {
        repos.recueil.updateCriterion(target.id, code, name)
        // The level is written only when it changed. Passing the stored evaluation_note back keeps
        // the note.
        if (target.level.toInt() != level) repos.recueil.setLevel(target.id, level, target.evaluation_note)
    }
    // Reached only if the repository calls return without throwing.
    editor = null
}
