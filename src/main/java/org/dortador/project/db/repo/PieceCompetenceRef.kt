package org.dortador.project.db.repo

/** Riferimento competenza/criterio per un pezzo. */
data class PieceCompetenceRef(
    val competenceId: String,
    val criterionId: String? = null,
    val note: String? = null,
)
