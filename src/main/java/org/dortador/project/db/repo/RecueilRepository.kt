/*
 * Manages a three-level library stored through SQLDelight: families hold competences, competences
 * hold criteria, and portfolio pieces link to competences and, optionally, to one criterion. Reads
 * are exposed as flows that run the full selectAll query again on each table change and map the
 * rows on Dispatchers.IO. Every write runs on Dispatchers.IO and stamps nowMillis. Deletes are
 * soft deletes that cascade downward inside one transaction. The save methods create a row when no
 * id is given; otherwise they reload the row to keep the fields the editors do not send.
 */
package org.dortador.project.db.repo

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import com.valriza.db.TeddDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.dortador.project.db.newId
import org.dortador.project.db.nowMillis

/**
 * Bibliothèque « Recueil » : familles → compétences → critères.
 *
 * Opérations de création, mise à jour, suppression et réordonnancement.
 */
class RecueilRepository(private val db: TeddDatabase) {

    // ── Observe ────────────────────────────────────────────────────────────────

    fun observeFamilies() =
        db.competenceFamilyQueries.selectAll().asFlow().mapToList(Dispatchers.IO)

    fun observeCompetences() =
        db.competenceQueries.selectAll().asFlow().mapToList(Dispatchers.IO)

    fun observeCriteria() =
        db.competenceCriterionQueries.selectAll().asFlow().mapToList(Dispatchers.IO)

    // ── Outils ─────────────────────────────────────────────────────────────────

    /** Retire les espaces ; une chaîne vide devient null. */
    private fun clean(value: String?): String? = value?.trim()?.ifBlank { null }

    /** Supprime logiquement la compétence, ses critères et ses liens aux pièces du portfolio. */
    private fun deleteCompetenceCascade(competenceId: String, now: Long) {
        // Children are read in full before the writes, and each soft delete passes the same now
        // twice. Callers wrap this in a transaction, as deleteFamily and deleteCompetence do, so a
        // partial cascade is never committed.
        for (criterion in db.competenceCriterionQueries.selectByCompetence(competenceId).executeAsList()) {
            db.competenceCriterionQueries.softDelete(now, now, criterion.id)
        }
        // Portfolio links to the competence are soft-deleted too, so pieces stop citing it.
        for (link in db.portfolioPieceCompetenceQueries.selectByCompetence(competenceId).executeAsList()) {
            db.portfolioPieceCompetenceQueries.softDelete(now, now, link.id)
        }
        // The competence row goes last, after its criteria and links.
        db.competenceQueries.softDelete(now, now, competenceId)
    }

    // ── Familles ───────────────────────────────────────────────────────────────

    suspend fun createFamily(
        name: String,
        description: String? = null,
        color: String = "#22508A",
        icon: String = "book",
        id: String = newId("cf"),
    ) = withContext(Dispatchers.IO) {
        val now = nowMillis()
        // The new family goes after the highest order_index. With indexes 0, 1 and 4 it gets 5;
        // with no family, -1 + 1 gives 0.
        val orderIndex = (db.competenceFamilyQueries.selectAll()
            .executeAsList().maxOfOrNull { it.order_index } ?: -1L) + 1L
        db.competenceFamilyQueries.insert(
            id,
            name.trim(),
            clean(description),
            color,
            icon,
            orderIndex,
            now,
            now,
        )
        // Returns the id actually used, so callers relying on the default newId("cf") learn it.
        id
    }

    suspend fun updateFamily(
        id: String,
        name: String,
        description: String?,
        color: String,
        icon: String,
        orderIndex: Long,
    ): Unit = withContext(Dispatchers.IO) {
        // Every editable column is overwritten, including order_index, so callers pass the current
        // order to keep the position; saveFamily does this.
        db.competenceFamilyQueries.update(
            name.trim(),
            clean(description),
            color,
            icon,
            orderIndex,
            nowMillis(),
            id,
        )
    }

    suspend fun reorderFamilies(ids: List<String>): Unit = withContext(Dispatchers.IO) {
        val now = nowMillis()
        db.transaction {
            // Each id takes its list position as order_index: [b, a] sets b to 0 and a to 1. Ids
            // left out keep their old index, and may therefore share a value with a listed one.
            ids.forEachIndexed { index, id -> db.competenceFamilyQueries.reorder(index.toLong(), now, id) }
        }
    }

    /** Supprime la famille et toutes les compétences/critères qu'elle contient. */
    suspend fun deleteFamily(id: String): Unit = withContext(Dispatchers.IO) {
        val now = nowMillis()
        db.transaction {
            // Each competence is cascaded with its criteria and piece links before the family
            // itself is soft-deleted.
            for (competence in db.competenceQueries.selectByFamily(id).executeAsList()) {
                deleteCompetenceCascade(competence.id, now)
            }
            db.competenceFamilyQueries.softDelete(now, now, id)
        }
    }

    // ── Compétences ────────────────────────────────────────────────────────────

    suspend fun createCompetence(
        familyId: String,
        name: String,
        description: String? = null,
        skillId: String? = null,
        id: String = newId("cp"),
    ) = withContext(Dispatchers.IO) {
        val now = nowMillis()
        // Order is counted within the given family only, so the first competence of a family gets
        // 0.
        val orderIndex = (db.competenceQueries.selectByFamily(familyId)
            .executeAsList().maxOfOrNull { it.order_index } ?: -1L) + 1L
        db.competenceQueries.insert(
            id,
            familyId,
            clean(skillId),
            name.trim(),
            clean(description),
            orderIndex,
            now,
            now,
        )
        id
    }

    suspend fun updateCompetence(
        id: String,
        familyId: String,
        name: String,
        description: String?,
        skillId: String?,
        orderIndex: Long,
    ): Unit = withContext(Dispatchers.IO) {
        db.competenceQueries.update(
            familyId,
            clean(skillId),
            name.trim(),
            clean(description),
            orderIndex,
            nowMillis(),
            id,
        )
    }

    suspend fun reorderCompetences(ids: List<String>): Unit = withContext(Dispatchers.IO) {
        val now = nowMillis()
        db.transaction {
            ids.forEachIndexed { index, id -> db.competenceQueries.reorder(index.toLong(), now, id) }
        }
    }

    /** Supprime la compétence et tous ses critères. */
    suspend fun deleteCompetence(id: String): Unit = withContext(Dispatchers.IO) {
        val now = nowMillis()
        db.transaction {
            deleteCompetenceCascade(id, now)
        }
    }

    // ── Critères ───────────────────────────────────────────────────────────────

    suspend fun createCriterion(
        competenceId: String,
        name: String,
        note: String? = null,
        level: Int = 0,
        id: String = newId("cc"),
    ) = withContext(Dispatchers.IO) {
        val now = nowMillis()
        val orderIndex = (db.competenceCriterionQueries.selectByCompetence(competenceId)
            .executeAsList().maxOfOrNull { it.order_index } ?: -1L) + 1L
        // The level is clamped to 0..3, so 5 becomes 3 and -1 becomes 0. The time slot is set only
        // when the raw level is above 0, and the evaluation note starts as null.
        db.competenceCriterionQueries.insert(
            id,
            competenceId,
            name.trim(),
            clean(note),
            level.toLong().coerceIn(0L, 3L),
            if (level > 0) now else null,
            null,
            orderIndex,
            now,
            now,
        )
        id
    }

    suspend fun updateCriterion(id: String, name: String, note: String?) = withContext(Dispatchers.IO) {
        // Returns null when no row has this id, otherwise Unit. Every field except the name and
        // the note is copied from the stored row, so level, evaluation and order survive.
        val existing = db.competenceCriterionQueries.selectById(id).executeAsOneOrNull()
            ?: return@withContext null
        db.competenceCriterionQueries.update(
            existing.competence_id,
            name.trim(),
            clean(note),
            existing.level,
            existing.evaluated_at,
            existing.evaluation_note,
            existing.order_index,
            nowMillis(),
            id,
        )
        Unit
    }

    /** Retire le lien de la compétence ; la famille, le nom, la description et l'ordre sont conservés. */
    suspend fun unlinkSkill(id: String) = withContext(Dispatchers.IO) {
        // Only the skill column is set to null. The stored name and description are written back
        // as they are, without being trimmed again.
        val existing = db.competenceQueries.selectById(id).executeAsOneOrNull() ?: return@withContext null
        db.competenceQueries.update(
            existing.family_id,
            null,
            existing.name,
            existing.description,
            existing.order_index,
            nowMillis(),
            id,
        )
        Unit
    }

    suspend fun setLevel(id: String, level: Int, note: String? = null): Unit = withContext(Dispatchers.IO) {
        val now = nowMillis()
        // The level is clamped to 0..3 as in createCriterion. Now is passed in two places even
        // when the level is unchanged, and a blank note is stored as null.
        db.competenceCriterionQueries.setLevel(
            level.toLong().coerceIn(0L, 3L),
            now,
            clean(note),
            now,
            id,
        )
    }

    /** Change la note d'évaluation d'un critère en gardant son niveau. */
    suspend fun setLevelNote(criterionId: String, note: String) {
        val row = withContext(Dispatchers.IO) {
            // The row is read only to keep its level; an unknown id returns without writing.
            db.competenceCriterionQueries.selectById(criterionId).executeAsOneOrNull()
        } ?: return
        setLevel(criterionId, row.level.toInt(), note)
    }

    suspend fun deleteCriterion(id: String): Unit = withContext(Dispatchers.IO) {
        val now = nowMillis()
        db.transaction {
            // Pieces that cite the criterion keep their link to the competence, without it.
            for (link in db.portfolioPieceCompetenceQueries.selectAll().executeAsList()) {
                // All links are scanned and filtered in memory on criterion_id. The piece,
                // competence, note and order are copied unchanged, and only the criterion is
                // cleared.
                if (link.criterion_id != id) continue
                db.portfolioPieceCompetenceQueries.update(
                    link.piece_id, link.competence_id, null, link.note, link.order_index, now, link.id,
                )
            }
            db.competenceCriterionQueries.softDelete(now, now, id)
        }
    }

    suspend fun reorderCriteria(ids: List<String>): Unit = withContext(Dispatchers.IO) {
        val now = nowMillis()
        db.transaction {
            // Uses the same positional order_index scheme as reorderFamilies.
            ids.forEachIndexed { index, id -> db.competenceCriterionQueries.reorder(index.toLong(), now, id) }
        }
    }

    // ── Enregistrement depuis les éditeurs : création sans id, sinon mise à jour ──

    suspend fun saveFamily(existingId: String?, name: String, description: String?, color: String, icon: String) {
        // A new family goes to the end of the order through createFamily, and the returned id is
        // dropped.
        if (existingId == null) { createFamily(name, description, color, icon); return }
        // The family keeps its place in the order.
        val row = withContext(Dispatchers.IO) {
            db.competenceFamilyQueries.selectById(existingId).executeAsOneOrNull()
        } ?: return
        // An id with no row is silently ignored.
        updateFamily(existingId, name, description, color, icon, row.order_index)
    }

    suspend fun saveCompetence(existingId: String?, familyId: String, name: String, description: String?, skillId: String?) {
        if (existingId == null) { createCompetence(familyId, name, description, skillId); return }
        val row = withContext(Dispatchers.IO) {
            db.competenceQueries.selectById(existingId).executeAsOneOrNull()
        } ?: return
        // The competence may move to another family here, but it keeps the order_index it had in
        // its previous family.
        updateCompetence(existingId, familyId, name, description, skillId, row.order_index)
    }

    suspend fun saveCriterion(existingId: String?, competenceId: String, label: String, description: String?, level: Int) {
        if (existingId == null) { createCriterion(competenceId, label, description, level); return }
        val row = withContext(Dispatchers.IO) {
            db.competenceCriterionQueries.selectById(existingId).executeAsOneOrNull()
        } ?: return
        // The row read above still holds the previous level, so the comparison below is not
        // affected by this write.
        updateCriterion(existingId, label, description)
        // The level is written only when it changed, keeping the evaluation note.
        if (row.level.toInt() != level) setLevel(existingId, level, row.evaluation_note)
    }
}
