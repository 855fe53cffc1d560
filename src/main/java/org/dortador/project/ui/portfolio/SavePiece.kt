/*
 * Sends the piece editor's fields to the portfolio repository, creating when target is null and
 * otherwise updating that piece's id.
 */
package org.dortador.project.ui.portfolio

import com.valriza.db.Portfolio_piece

/** Crée ou modifie une pièce selon [target], puis ferme l'éditeur. Nouvelle
 *  pièce : on la sélectionne. */
suspend fun PortfolioModel.savePiece(
    target: Portfolio_piece?,
    sessionId: String, projectId: String, title: String,
    sessionIds: List<String>, stepIds: List<String>, kind: String, context: String,
    summary: String, learned: String, link: String, competenceIds: List<String>,
) {
    if (target == null) {
        // The id returned by create becomes the selection.
        selectedPieceId = repos.portfolio.create(
            sessionId, projectId, title, sessionIds, stepIds, kind, context, summary, learned, link,
            competenceIds,
        )
    } else {
        repos.portfolio.update(
            target.id, sessionId, projectId, title, sessionIds, stepIds, kind, context, summary, learned, link,
            competenceIds,
        )
    }
    // Reached only after the repository call returns; a thrown error leaves the editor open.
    editor = null
}
