/*
 * Runs one of three soft-delete cascades as the body of a SQLDelight transaction, and kind chooses
 * which one. A competence goes through the repository's deleteCompetenceCascade. A criterion is
 * first unlinked from portfolio piece rows. A family cascades to each of its competences before
 * the family row itself is marked deleted.
 */
package org.dortador.project.db.repo

import app.cash.sqldelight.TransactionWithoutReturn

/**
 * Transaction body for soft deletes; [kind] selects what [key] identifies:
 * 0 a competence, 1 a competence criterion, otherwise a competence family.
 */
class CompetenceDeleteTransaction(
    private val repository: RecueilRepository,
    private val key: String,
    private val deletedAt: Long,
    private val kind: Int,
) : (TransactionWithoutReturn) -> Unit {

    /**
     * This three-argument form fixes kind to 1, so it always deletes a competence criterion.
     */
    constructor(repository: RecueilRepository, key: String, deletedAt: Long) : this(repository, key, deletedAt, 1)

    override fun invoke(transaction: TransactionWithoutReturn) {
        when (kind) {
            0 -> repository.deleteCompetenceCascade(key, deletedAt)
            // Every portfolio piece competence row is loaded and matched in memory. Matching rows
            // keep their other columns, get a null criterion and take deletedAt as their
            // timestamp.
            1 -> {
                // Detach the criterion from every piece that references it before deleting it.
                repository.database.portfolioPieceCompetenceQueries.selectAll()
                    .executeAsList()
                    .filter { row -> row.criterion_id == key }
                    .forEach { row ->
                        repository.database.portfolioPieceCompetenceQueries.update(
                            row.piece_id,
                            row.competence_id,
                            null,
                            row.note,
                            row.order_index,
                            deletedAt,
                            row.id,
                        )
                    }
                // The same deletedAt value fills both timestamp arguments of softDelete.
                repository.database.competenceCriterionQueries.softDelete(deletedAt, deletedAt, key)
            }
            else -> {
                // The family's competences are read into a list once, so each cascade runs over
                // that fixed snapshot.
                for (competence in repository.database.competenceQueries.selectByFamily(key).executeAsList()) {
                    repository.deleteCompetenceCascade(competence.id, deletedAt)
                }
                repository.database.competenceFamilyQueries.softDelete(deletedAt, deletedAt, key)
            }
        }
    }
}
