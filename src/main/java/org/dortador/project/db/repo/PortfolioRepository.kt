/*
 * Stores portfolio pieces and their competence links in a SQLDelight database and exposes both
 * tables as flows that re-emit on change. Every write runs on Dispatchers.Default. Create and
 * update write the piece row and then sync its competence links inside one transaction through
 * applyCompetences, using one shared timestamp. Link rows are matched by competence and criterion
 * pair, so existing rows are reused or restored rather than replaced. Deletion only marks rows
 * with timestamps and never removes them.
 */
package org.dortador.project.db.repo

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import com.valriza.db.Portfolio_piece
import com.valriza.db.Portfolio_piece_competence
import com.valriza.db.TeddDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import org.dortador.project.db.newId
import org.dortador.project.db.nowMillis
import org.dortador.project.portfolio.PieceImage
import org.dortador.project.portfolio.PieceLink
import org.dortador.project.portfolio.PortfolioCodecs

class PortfolioRepository(
    private val database: TeddDatabase,
) {

    /**
     * The whole list is re-read and mapped on Dispatchers.Default each time the query reports a
     * change.
     */
    fun observePieces(): Flow<List<Portfolio_piece>> =
        database.portfolioPieceQueries.selectAll().asFlow().mapToList(Dispatchers.Default)

    fun observeLinks(): Flow<List<Portfolio_piece_competence>> =
        database.portfolioPieceCompetenceQueries.selectAll().asFlow().mapToList(Dispatchers.Default)

    suspend fun create(
        title: String,
        subtitle: String? = null,
        body: String = "",
        links: List<PieceLink> = emptyList(),
        images: List<PieceImage> = emptyList(),
        dateStart: String? = null,
        dateEnd: String? = null,
        projectId: String? = null,
        stepId: String? = null,
        status: String = "draft",
        competenceIds: List<PieceCompetenceRef> = emptyList(),
        id: String = newId("pp"),
    ): String = withContext(Dispatchers.Default) {
        val now = nowMillis()
        // New pieces go to the end of the order: if the highest order_index is 4, the new piece
        // gets 5, and with no rows the fallback -1 gives 0.
        val maxOrder = database.portfolioPieceQueries.selectAll()
            .executeAsList()
            .maxOfOrNull { it.order_index } ?: -1L
        // If applyCompetences throws, the SQLDelight transaction rolls back the piece insert too,
        // so a piece is never stored with half its links.
        database.transaction {
            database.portfolioPieceQueries.insert(
                id = id,
                title = title.trim(),
                subtitle = clean(subtitle),
                body = body,
                links = PortfolioCodecs.encodeLinks(links),
                images = PortfolioCodecs.encodeImages(images),
                date_start = clean(dateStart),
                date_end = clean(dateEnd),
                project_id = clean(projectId),
                step_id = clean(stepId),
                status = status,
                pinned = 0,
                order_index = maxOrder + 1,
                created_at = now,
                updated_at = now,
            )
            // The piece and all its link rows receive the same now value.
            applyCompetences(id, competenceIds, now)
        }
        id
    }

    suspend fun update(
        id: String,
        title: String,
        subtitle: String?,
        body: String?,
        links: List<PieceLink>,
        images: List<PieceImage>,
        dateStart: String?,
        dateEnd: String?,
        projectId: String?,
        stepId: String?,
        status: String?,
        competenceIds: List<PieceCompetenceRef>,
    ) = withContext(Dispatchers.Default) {
        // An unknown id returns without writing anything and without raising an error.
        val row = database.portfolioPieceQueries.selectById(id).executeAsOneOrNull() ?: return@withContext
        val now = nowMillis()
        database.transaction {
            // A null body or status keeps the stored value, and pinned and order_index are copied
            // from the row so an edit never moves the piece. The optional text fields go through
            // clean, so blank input clears them.
            database.portfolioPieceQueries.update(
                title = title.trim(),
                subtitle = clean(subtitle),
                body = body ?: row.body,
                links = PortfolioCodecs.encodeLinks(links),
                images = PortfolioCodecs.encodeImages(images),
                date_start = clean(dateStart),
                date_end = clean(dateEnd),
                project_id = clean(projectId),
                step_id = clean(stepId),
                status = status ?: row.status,
                pinned = row.pinned,
                order_index = row.order_index,
                updated_at = now,
                id = id,
            )
            applyCompetences(id, competenceIds, now)
        }
    }

    /** Crée la pièce si [existingId] est null, sinon la met à jour. */
    suspend fun save(
        existingId: String?,
        title: String,
        subtitle: String?,
        body: String,
        links: List<PieceLink>,
        images: List<PieceImage>,
        dateStart: String?,
        dateEnd: String?,
        projectId: String?,
        stepId: String?,
        status: String,
        competences: List<PieceCompetenceRef>,
    ) {
        if (existingId == null) {
            // The piece gets the default generated id, and the id that create returns is discarded
            // here.
            create(title, subtitle, body, links, images, dateStart, dateEnd, projectId, stepId, status, competences)
        } else {
            update(existingId, title, subtitle, body, links, images, dateStart, dateEnd, projectId, stepId, status, competences)
        }
    }

    suspend fun setPinned(id: String, pinned: Boolean) = withContext(Dispatchers.Default) {
        // The flag is stored as 1 or 0, and updated_at is refreshed along with it.
        database.portfolioPieceQueries.setPinned(if (pinned) 1 else 0, nowMillis(), id)
    }

    suspend fun setStatus(id: String, status: String) = withContext(Dispatchers.Default) {
        database.portfolioPieceQueries.setStatus(status, nowMillis(), id)
    }

    suspend fun setCompetences(id: String, competences: List<PieceCompetenceRef>) =
        withContext(Dispatchers.Default) {
            val now = nowMillis()
            // The transaction makes the soft-deletes, restores and inserts of the link sync
            // atomic.
            database.transaction { applyCompetences(id, competences, now) }
        }

    suspend fun reorder(ids: List<String>) = withContext(Dispatchers.Default) {
        val now = nowMillis()
        database.transaction {
            // The position in the list becomes the order_index, so ids [c, a] give c 0 and a 1.
            // Pieces left out of the list keep their old value.
            ids.forEachIndexed { index, pieceId ->
                database.portfolioPieceQueries.reorder(index.toLong(), now, pieceId)
            }
        }
    }

    suspend fun softDelete(id: String) = withContext(Dispatchers.Default) {
        val now = nowMillis()
        database.transaction {
            // The piece and each of its link rows returned by selectByPiece are marked with the
            // same timestamp for both time arguments.
            database.portfolioPieceQueries.softDelete(now, now, id)
            for (link in database.portfolioPieceCompetenceQueries.selectByPiece(id).executeAsList()) {
                database.portfolioPieceCompetenceQueries.softDelete(now, now, link.id)
            }
        }
    }

    // Syncs the piece's competence rows with refs: matching rows are restored and updated,
    // duplicates and unwanted rows are soft-deleted, missing refs are inserted.
    private fun applyCompetences(
        pieceId: String,
        refs: List<PieceCompetenceRef>,
        now: Long,
    ) {
        // Soft-deleted rows are included so that a link removed earlier can be restored instead of
        // inserted again as a duplicate.
        val existing = database.portfolioPieceCompetenceQueries
            .selectByPieceAnyState(pieceId)
            .executeAsList()
        // A null criterionId is part of the key, so (A, null) and (A, x) are different links, and
        // repeated refs collapse into one entry.
        val wanted = refs.map { it.competenceId to it.criterionId }.toSet()
        val kept = mutableSetOf<Pair<String, String?>>()
        existing.forEach { row ->
            val pair = row.competence_id to row.criterion_id
            when {
                // Only the first existing row for a pair claims it. Later rows with the same pair
                // fall through to the soft-delete branch.
                pair in wanted && pair !in kept -> {
                    kept += pair
                    val ref = refs.first { it.competenceId == row.competence_id && it.criterionId == row.criterion_id }
                    // The order comes from the first ref with this pair: for refs [(A, null), (B,
                    // x)], the row for (B, x) gets order 1.
                    val order = refs.indexOf(ref).toLong()
                    if (row.is_deleted == 1L) {
                        database.portfolioPieceCompetenceQueries.restore(now, row.id)
                    }
                    // The update is written only when the cleaned note or the order differs, so an
                    // unchanged link keeps its updated_at.
                    if (row.note != clean(ref.note) || row.order_index != order) {
                        database.portfolioPieceCompetenceQueries.update(
                            piece_id = pieceId,
                            competence_id = ref.competenceId,
                            criterion_id = ref.criterionId,
                            note = clean(ref.note),
                            order_index = order,
                            updated_at = now,
                            id = row.id,
                        )
                    }
                }
                // Rows that are unwanted or are duplicates get soft-deleted here, and rows that
                // are already deleted are left alone.
                row.is_deleted == 0L ->
                    database.portfolioPieceCompetenceQueries.softDelete(now, now, row.id)
            }
        }
        // This second pass inserts only the pairs that no existing row claimed. Adding each pair
        // to kept stops a repeated ref from being inserted twice, and its order_index is the index
        // of its first occurrence.
        refs.forEachIndexed { index, ref ->
            val pair = ref.competenceId to ref.criterionId
            if (pair in kept) return@forEachIndexed
            kept += pair
            database.portfolioPieceCompetenceQueries.insert(
                id = newId("ppc"),
                piece_id = pieceId,
                competence_id = ref.competenceId,
                criterion_id = ref.criterionId,
                note = clean(ref.note),
                order_index = index.toLong(),
                created_at = now,
                updated_at = now,
            )
        }
    }

    // Trims the text and maps blank text to null.
    private fun clean(value: String?): String? = value?.trim()?.ifBlank { null }
}
