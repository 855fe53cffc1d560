/*
 * Wraps the SQLDelight milestone queries in coroutine-friendly calls: each write runs its query
 * inside withContext(Dispatchers.Default), and each observe method turns a query into a Flow that
 * re-queries when the data changes and maps rows on the same dispatcher. Ordering within an
 * objective lives in order_index; move resolves ids to list positions and hands off to
 * reorderInObjective, which rewrites the indices. Deletion is soft.
 */
package org.dortador.project.db.repo

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import app.cash.sqldelight.coroutines.mapToOneOrNull
import com.valriza.db.Milestone
import com.valriza.db.TeddDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import org.dortador.project.db.newId
import org.dortador.project.db.nowMillis

class MilestoneRepository(private val db: TeddDatabase) {

    suspend fun create(
        objective_id: String,
        title: String,
        description: String? = null,
        deadline: String? = null,
        progress: Long = 0,
        ordinal: Long = 0,
        id: String = newId("ms"),
    ): String = withContext(Dispatchers.Default) {
        // One timestamp feeds both created_at and updated_at, so a new row starts with equal
        // values.
        val now = nowMillis()
        db.milestoneQueries.insert(
            id = id,
            objective_id = objective_id,
            title = title,
            description = description,
            deadline = deadline,
            progress = progress,
            order_index = ordinal,
            created_at = now,
            updated_at = now,
        )
        // Returns the caller-supplied id or the generated one.
        id
    }

    fun observeAll(): Flow<List<Milestone>> =
        db.milestoneQueries.selectAll().asFlow().mapToList(Dispatchers.Default)

    fun observeById(id: String): Flow<Milestone?> =
        db.milestoneQueries.selectById(id).asFlow().mapToOneOrNull(Dispatchers.Default)

    fun observeByObjective(objectiveId: String): Flow<List<Milestone>> =
        db.milestoneQueries.selectByObjective(objectiveId)
            .asFlow()
            .mapToList(Dispatchers.Default)

    suspend fun update(
        id: String,
        title: String,
        description: String?,
        deadline: String?,
        progress: Long,
        ordinal: Long,
    ): Unit = withContext(Dispatchers.Default) {
        db.milestoneQueries.update(title, description, deadline, progress, ordinal, nowMillis(), id)
    }

    suspend fun updateProgress(id: String, progress: Long): Unit = withContext(Dispatchers.Default) {
        db.milestoneQueries.updateProgress(progress, nowMillis(), id)
    }

    suspend fun reorderInObjective(objectiveId: String, fromIndex: Int, toIndex: Int) =
        withContext(Dispatchers.Default) {
            // Moving to the same position is a no-op and skips the read.
            if (fromIndex == toIndex) return@withContext
            val items = db.milestoneQueries.selectByObjective(objectiveId)
                .executeAsList()
                .toMutableList()
            // An out-of-range fromIndex returns without writing; toIndex is not checked here but
            // clamped below.
            if (fromIndex !in items.indices) return@withContext
            val moved = items.removeAt(fromIndex)
            // Clamping uses the size after removal: with four items, moving from 0 to 10 leaves
            // three, so 10 becomes 3 and the item lands last.
            items.add(toIndex.coerceIn(0, items.size), moved)
            val now = nowMillis()
            // Only rows whose position actually changed are written back.
            items.forEachIndexed { idx, milestone ->
                if (milestone.order_index != idx.toLong()) {
                    db.milestoneQueries.updateOrder(idx.toLong(), now, milestone.id)
                }
            }
        }

    /** Moves milestone [fromId] to the position [toId] holds among its objective's milestones. */
    suspend fun move(fromId: String, toId: String) {
        // An unknown fromId ends the call silently.
        val objectiveId = withContext(Dispatchers.Default) {
            db.milestoneQueries.selectById(fromId).executeAsOneOrNull()?.objective_id
        } ?: return
        val ids = withContext(Dispatchers.Default) {
            db.milestoneQueries.selectByObjective(objectiveId).executeAsList().map { it.id }
        }
        val toPos = ids.indexOf(toId)
        // An unknown toId also ends the call; an fromId missing from the list gives -1, which
        // reorderInObjective rejects.
        if (toPos < 0) return
        // Example: ids [a, b, c] and move(a, c) pass 0 and 2, giving [b, c, a].
        reorderInObjective(objectiveId, ids.indexOf(fromId), toPos)
    }

    suspend fun softDelete(id: String): Unit = withContext(Dispatchers.Default) {
        val now = nowMillis()
        // The same timestamp is passed for both time parameters.
        db.milestoneQueries.softDelete(now, now, id)
    }

    /**
     * delete never removes the row; it only soft-deletes.
     */
    suspend fun delete(id: String) = softDelete(id)
}
