/*
 * Wraps the SQLDelight queries for pomodoro checklist entries. Reads come back as a Flow that
 * re-queries when the table changes, and writes run on Dispatchers.IO and stamp updated_at with
 * nowMillis. create inserts an unchecked row with a fresh "pc" id and returns that id; add and
 * delete are thin aliases. Deleting sets deleted_at instead of removing the row.
 */
package org.dortador.project.db.repo

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import com.valriza.db.Pomodoro_check
import com.valriza.db.TeddDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import org.dortador.project.db.newId
import org.dortador.project.db.nowMillis

/**
 * Repo per i check del Pomodoro.
 */
class PomodoroCheckRepository(private val database: TeddDatabase) {

    /**
     * Rows are mapped to a list on Dispatchers.IO each time the selectByItem query is notified of
     * a change.
     */
    fun observeByItem(itemId: String): Flow<List<Pomodoro_check>> =
        database.pomodoroCheckQueries.selectByItem(itemId)
            .asFlow()
            .mapToList(Dispatchers.IO)

    suspend fun create(
        itemId: String,
        label: String,
        orderIndex: Long = 0L,
    ): String = withContext(Dispatchers.IO) {
        // One clock read feeds both created_at and updated_at, so a new check starts with equal
        // timestamps.
        val now = nowMillis()
        val id = newId("pc")
        database.pomodoroCheckQueries.insert(
            id = id,
            item_id = itemId,
            label = label,
            note = null,
            checked = 0L,
            order_index = orderIndex,
            created_at = now,
            updated_at = now,
        )
        // The generated id is the block's result, so callers can address the new check in later
        // updates.
        id
    }

    /**
     * The Int order is widened to the Long column type, e.g. order 3 becomes orderIndex 3L.
     */
    suspend fun add(itemId: String, text: String, order: Int): String = create(itemId, text, order.toLong())

    suspend fun setChecked(checkId: String, checked: Boolean) = withContext(Dispatchers.IO) {
        // The Boolean is stored as 1L or 0L, matching the 0L that create writes for a new check.
        database.pomodoroCheckQueries.updateChecked(
            checked = if (checked) 1L else 0L,
            updated_at = nowMillis(),
            id = checkId,
        )
    }

    suspend fun updateLabel(checkId: String, label: String, note: String?) =
        withContext(Dispatchers.IO) {
            database.pomodoroCheckQueries.updateLabel(
                label = label,
                note = note,
                updated_at = nowMillis(),
                id = checkId,
            )
        }

    suspend fun softDelete(checkId: String) = withContext(Dispatchers.IO) {
        // Sharing one instant keeps deleted_at and updated_at identical for the deletion.
        val now = nowMillis()
        database.pomodoroCheckQueries.softDelete(
            deleted_at = now,
            updated_at = now,
            id = checkId,
        )
    }

    /**
     * The row is never removed here; it is only marked deleted, exactly as softDelete does.
     */
    suspend fun delete(checkId: String) = softDelete(checkId)
}
