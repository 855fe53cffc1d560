/*
 * Wraps the generated notebook queries: writes are suspending calls moved onto the IO dispatcher
 * and stamp updated_at with nowMillis, while reads are flows that re-run their query when the
 * table changes. Notebooks form a tree through parent_id, and reparent walks the moved notebook's
 * subtree through isDescendant before writing, so that no move closes a loop.
 */
package org.dortador.project.db.repo

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import app.cash.sqldelight.coroutines.mapToOneOrNull
import com.valriza.db.Notebook
import com.valriza.db.TeddDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import org.dortador.project.db.newId
import org.dortador.project.db.nowMillis

class NotebookRepository(private val db: TeddDatabase) {

    /**
     * Returns the inserted id, which is either the caller's or a fresh one from newId. created_at
     * and updated_at share one timestamp.
     */
    suspend fun create(
        name: String,
        icon: String,
        color: String,
        parentId: String? = null,
        orderIndex: Long = 0L,
        id: String = newId("nb")
    ): String = withContext(Dispatchers.IO) {
        val now = nowMillis()
        db.notebookQueries.insert(
            id = id,
            name = name,
            icon = icon,
            color = color,
            parent_id = parentId,
            order_index = orderIndex,
            created_at = now,
            updated_at = now
        )
        id
    }

    fun observeAll(): Flow<List<Notebook>> =
        db.notebookQueries.selectAll()
            .asFlow()
            .mapToList(Dispatchers.IO)

    fun observeById(id: String): Flow<Notebook?> =
        db.notebookQueries.selectById(id)
            .asFlow()
            .mapToOneOrNull(Dispatchers.IO)

    /**
     * Writes parentId as given, without the descendant walk that reparent performs before it
     * changes a parent.
     */
    suspend fun update(
        id: String,
        name: String,
        icon: String,
        color: String,
        parentId: String?,
        orderIndex: Long
    ) = withContext(Dispatchers.IO) {
        db.notebookQueries.update(
            name = name,
            icon = icon,
            color = color,
            parent_id = parentId,
            order_index = orderIndex,
            updated_at = nowMillis(),
            id = id
        )
    }

    suspend fun rename(id: String, name: String) = withContext(Dispatchers.IO) {
        db.notebookQueries.rename(
            name = name,
            updated_at = nowMillis(),
            id = id
        )
    }

    /**
     * Returns false without writing if the notebook would become its own parent or ancestor. With
     * A above B above C, reparent(A, C) walks A, B and C, finds C and refuses. A null parent skips
     * both checks and returns true.
     */
    suspend fun reparent(id: String, newParentId: String?) = withContext(Dispatchers.IO) {
        if (newParentId == id) return@withContext false

        // Refuse to move a notebook under one of its own descendants, which would create a cycle.
        if (newParentId != null) {
            if (isDescendant(targetId = newParentId, startId = id)) {
                return@withContext false
            }
        }

        db.notebookQueries.setParent(
            parent_id = newParentId,
            updated_at = nowMillis(),
            id = id
        )
        true
    }

    suspend fun softDelete(id: String) = withContext(Dispatchers.IO) {
        val now = nowMillis()
        db.notebookQueries.softDelete(
            deleted_at = now,
            updated_at = now,
            id = id
        )
    }

    // Walks the subtree rooted at startId and reports whether targetId is part of it.
    private fun isDescendant(targetId: String, startId: String): Boolean {
        // One full read grouped by parent_id gives a map from each parent to its children, with
        // roots under the null key, so the walk issues no further queries.
        val byParent = db.notebookQueries.selectAll().executeAsList()
            .groupBy { it.parent_id }

        val queue: ArrayDeque<String> = ArrayDeque()
        queue.addLast(startId)

        while (queue.isNotEmpty()) {
            // Taking from the end makes the walk depth-first. Only whether the target is reached
            // matters, not the order of the visits.
            val current = queue.removeLast()
            if (current == targetId) return true
            byParent[current].orEmpty().forEach { child -> queue.addLast(child.id) }
        }

        return false
    }
}
