/*
 * Exposes the objective queries of TeddDatabase as reactive reads and suspending writes. Each
 * observe method turns a query into a Flow that re-runs it and maps the rows on
 * Dispatchers.Default whenever SQLDelight reports a change, so open observers see every write made
 * below. Each write switches to Dispatchers.Default and takes its timestamps from nowMillis() at
 * call time. softDelete records a deletion time through its own query instead of a delete, and
 * restore passes only a new updated_at and the id.
 */
package org.dortador.project.db.repo

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import app.cash.sqldelight.coroutines.mapToOneOrNull
import com.valriza.db.Objective
import com.valriza.db.TeddDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import org.dortador.project.db.newId
import org.dortador.project.db.nowMillis

/** Repository hub: Obiettivo. */
class ObjectiveRepository(
    private val db: TeddDatabase,
) {
    fun observeAll(): Flow<List<Objective>> =
        db.objectiveQueries.selectAll().asFlow().mapToList(Dispatchers.Default)

    fun observeByCategory(categoryId: String): Flow<List<Objective>> =
        db.objectiveQueries.selectByCategory(categoryId).asFlow().mapToList(Dispatchers.Default)

    /**
     * Emits null rather than throwing when no row matches the id, so collectors must handle an
     * absent objective.
     */
    fun observeById(id: String): Flow<Objective?> =
        db.objectiveQueries.selectById(id).asFlow().mapToOneOrNull(Dispatchers.Default)

    fun observeByStatus(status: String): Flow<List<Objective>> =
        db.objectiveQueries.selectByStatus(status).asFlow().mapToList(Dispatchers.Default)

    /**
     * The default id comes from newId with the prefix obj, evaluated on each call, and is returned
     * so the caller can observe the new row; without overrides an objective starts with status
     * active and progress 0.
     */
    suspend fun create(
        title: String,
        category_id: String? = null,
        description: String? = null,
        motivation: String? = null,
        deadline: String? = null,
        year: Long? = null,
        status: String = "active",
        progress: Long = 0,
        id: String = newId("obj"),
    ): String =
        withContext(Dispatchers.Default) {
            // One timestamp feeds both created_at and updated_at, so a freshly inserted row has
            // the two equal.
            val now = nowMillis()
            db.objectiveQueries.insert(
                id = id,
                category_id = category_id,
                title = title,
                description = description,
                motivation = motivation,
                deadline = deadline,
                year = year,
                status = status,
                progress = progress,
                created_at = now,
                updated_at = now,
            )
            id
        }

    /**
     * Every editable column is a required argument, so a caller changing one field must pass the
     * current values of the others; created_at is not among the arguments.
     */
    suspend fun update(
        id: String,
        category_id: String?,
        title: String,
        description: String?,
        motivation: String?,
        deadline: String?,
        year: Long?,
        status: String,
        progress: Long,
    ) {
        withContext(Dispatchers.Default) {
            db.objectiveQueries.update(
                category_id = category_id,
                title = title,
                description = description,
                motivation = motivation,
                deadline = deadline,
                year = year,
                status = status,
                progress = progress,
                updated_at = nowMillis(),
                id = id,
            )
        }
    }

    suspend fun updateProgress(id: String, progress: Long) {
        withContext(Dispatchers.Default) {
            db.objectiveQueries.updateProgress(progress, nowMillis(), id)
        }
    }

    suspend fun softDelete(id: String) {
        withContext(Dispatchers.Default) {
            val now = nowMillis()
            // deleted_at and updated_at receive the same instant.
            db.objectiveQueries.softDelete(deleted_at = now, updated_at = now, id = id)
        }
    }

    suspend fun restore(id: String) {
        withContext(Dispatchers.Default) {
            db.objectiveQueries.restore(updated_at = nowMillis(), id = id)
        }
    }
}
