package org.dortador.project.ui.portfolio

import com.valriza.db.Portfolio_piece

/** Bascule le statut d'une pièce (publiée / repassée en brouillon). */
suspend fun PortfolioModel.togglePublished(piece: Portfolio_piece, label: String) {
    repos.portfolio.setStatus(piece.id, label)
    // Any label other than "published" shows the draft message, even though the status is saved as
    // given.
    snackbar.show(if (label == "published") "Pièce publiée" else "Pièce repassée en brouillon")
}
