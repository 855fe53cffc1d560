/*
 * Wraps the SQLDelight pomodoro item queries in suspend functions that run on the IO dispatcher,
 * plus one Flow that re-emits a session's list when its query is notified. Items belong to a
 * session and carry an order_index. Both add paths place a new item after the session's current
 * maximum index, and reorder and applyOrder rewrite indices by list position. Linked items are
 * deduplicated per session by source type and source id. Quick tasks escape that check through a
 * generated source id.
 */
package org.dortador.project.db.repo

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import com.valriza.db.Pomodoro_item
import com.valriza.db.TeddDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import org.dortador.project.db.newId
import org.dortador.project.db.nowMillis

class PomodoroItemRepository(private val database: TeddDatabase) {

    /**
     * Appends a link-backed item and returns its new id, or null when that source is already in
     * the session. The title is left null, and defaultMinutes fills the same insert slot that
     * addQuick uses for plannedPomodoros.
     */
    suspend fun addFromSource(
        sessionId: String, sourceType: String, sourceId: String, defaultMinutes: Long = 4L
    ): String? = withContext(Dispatchers.IO) {
        val existing = database.pomodoroItemQueries
            .selectBySourceInSession(sessionId, sourceType, sourceId)
            .executeAsOneOrNull()
        if (existing != null) return@withContext null // already in this session

        val now = nowMillis()
        val id = newId("pi")
        // Adding one to the session's maximum gives the new position; with indices 0, 1 and 2
        // present, the row gets 3.
        val maxOrder = database.pomodoroItemQueries.maxOrderInSession(sessionId).executeAsOne()
        database.pomodoroItemQueries.insert(
            id,
            sessionId,
            sourceType,
            sourceId,
            null,
            defaultMinutes,
            maxOrder + 1,
            0L,
            null,
            null,
            now,
            now,
        )
        id
    }

    /**
     * Creates a free-form "quick task". A fresh synthetic `source_id`
     * keeps it distinct from link-backed rows (the dedup guard only applies to
     * non-quick adds). [title] is stored as a snapshot.
     */
    suspend fun addQuick(
        sessionId: String, title: String, plannedPomodoros: Long = 4L,
        estimatedPomodoros: Long? = null
    ): String = withContext(Dispatchers.IO) {
        val now = nowMillis()
        val id = newId("pi")
        // A fresh "qk" source id means two quick tasks with the same title never collide on source
        // type and source id.
        val sid = newId("qk")
        val maxOrder = database.pomodoroItemQueries.maxOrderInSession(sessionId)
            .executeAsOne()
        database.pomodoroItemQueries.insert(
            id, sessionId, "quick", sid,
            title, plannedPomodoros,
            maxOrder + 1, 0L, null, estimatedPomodoros,
            now, now,
        )
        id
    }

    suspend fun listBySession(sessionId: String): List<Pomodoro_item> = withContext(Dispatchers.IO) {
        database.pomodoroItemQueries.selectBySession(sessionId).executeAsList()
    }

    /**
     * Each time the query is notified of a change, it is re-run on the IO dispatcher and the
     * mapped list is emitted again.
     */
    fun observeBySession(sessionId: String): Flow<List<Pomodoro_item>> =
        database.pomodoroItemQueries.selectBySession(sessionId)
            .asFlow()
            .mapToList(Dispatchers.IO)

    suspend fun reorder(sessionId: String, fromIndex: Int, toIndex: Int) = withContext(Dispatchers.IO) {
        if (fromIndex == toIndex) return@withContext
        val items = database.pomodoroItemQueries.selectBySession(sessionId).executeAsList().toMutableList()
        if (fromIndex !in items.indices) return@withContext
        // Target index is clamped against the list size before the move.
        val lastIndex = items.lastIndex
        val moved = items.removeAt(fromIndex)
        items.add(toIndex.coerceIn(0, lastIndex), moved)
        // Rewrite order_index 0..n; only touch rows whose order actually changes.
        val now = nowMillis()
        // Rows whose stored index already matches their position are not written, so their
        // timestamp stays as it was.
        items.forEachIndexed { idx, item ->
            if (item.order_index != idx.toLong()) {
                database.pomodoroItemQueries.updateOrder(idx.toLong(), now, item.id)
            }
        }
    }

    /**
     * Persists an explicit id ordering.
     * Only touches rows whose index actually changed; ids without a matching row are skipped.
     */
    suspend fun applyOrder(orderedIds: List<String>) = withContext(Dispatchers.IO) {
        val now = nowMillis()
        // Each id is looked up separately, and ids with no row are dropped. Positions still come
        // from orderedIds, so [x, missing, y] gives y index 2.
        val items = orderedIds.mapNotNull { database.pomodoroItemQueries.selectById(it).executeAsOneOrNull() }
            .associateBy { it.id }
        orderedIds.forEachIndexed { idx, id ->
            val item = items[id] ?: return@forEachIndexed
            if (item.order_index != idx.toLong()) {
                database.pomodoroItemQueries.updateOrder(idx.toLong(), now, id)
            }
        }
    }

    /**
     * Returns the new completed state. It also returns false when no row matches the id.
     */
    suspend fun toggleCompletedRaw(id: String): Boolean = withContext(Dispatchers.IO) {
        val current = database.pomodoroItemQueries.selectById(id).executeAsOneOrNull() ?: return@withContext false
        // Only a stored 0 counts as incomplete, so any other value toggles the item to incomplete
        // and clears the completion time.
        val nowCompleted = current.completed == 0L
        val now = nowMillis()
        database.pomodoroItemQueries.updateCompleted(
            if (nowCompleted) 1L else 0L,
            if (nowCompleted) now else null,
            now, id,
        )
        nowCompleted
    }

    suspend fun softDelete(id: String) = withContext(Dispatchers.IO) {
        val now = nowMillis()
        // The same timestamp is passed for both time arguments of the soft-delete query.
        database.pomodoroItemQueries.softDelete(now, now, id)
    }

    suspend fun byId(id: String): Pomodoro_item? = withContext(Dispatchers.IO) {
        database.pomodoroItemQueries.selectById(id).executeAsOneOrNull()
    }

    /** Edit a quick task's text / estimate. No-op (returns silently) for non-quick rows. */
    suspend fun updateQuick(id: String, title: String, estimatedPomodoros: Long?) = withContext(Dispatchers.IO) {
        val current = database.pomodoroItemQueries.selectById(id).executeAsOneOrNull() ?: return@withContext
        if (current.source_type != "quick") return@withContext
        database.pomodoroItemQueries.updateQuick(title, estimatedPomodoros, nowMillis(), id)
    }

    /** Set/clear the estimate on any item. */
    suspend fun setEstimatedMinutes(id: String, estimatedPomodoros: Long?) = withContext(Dispatchers.IO) {
        database.pomodoroItemQueries.updateEstimatedMinutes(estimatedPomodoros, nowMillis(), id)
    }

    /** Set the item's priority. Does NOT change its order index. */
    suspend fun setPriority(id: String, priority: Long) = withContext(Dispatchers.IO) {
        database.pomodoroItemQueries.updatePriority(priority, nowMillis(), id)
    }
}
