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
     * Re-emits the whole list whenever the query's tables change. Rows are mapped on the IO
     * dispatcher.
     */
    fun observeByItem(itemId: String): Flow<List<Pomodoro_check>> =
        database.pomodoroCheckQueries.selectByItem(itemId)
            .asFlow()
            .mapToList(Dispatchers.IO)

    /**
     * Returns the generated id. A new check always starts unchecked, and its createdAt equals
     * updatedAt.
     */
    suspend fun create(
        pomodoroItemId: String,
        sessionId: String,
        label: String? = null,
        initialSortOrder: Long = 0L,
    ): String = withContext(Dispatchers.IO) {
        val now = nowMillis()
        val id = newId("pc")
        database.pomodoroCheckQueries.insert(
            id = id,
            pomodoroItemId = pomodoroItemId,
            sessionId = sessionId,
            label = label,
            checked = 0L,
            sortOrder = initialSortOrder,
            createdAt = now,
            updatedAt = now,
        )
        id
    }

    /**
     * The flag is stored as an integer: true becomes 1L and false becomes 0L, matching the 0L
     * written by create.
     */
    suspend fun setChecked(checkId: String, checked: Boolean) = withContext(Dispatchers.IO) {
        database.pomodoroCheckQueries.updateChecked(
            checked = if (checked) 1L else 0L,
            updatedAt = nowMillis(),
            id = checkId,
        )
    }

    suspend fun updateLabel(checkId: String, label: String, timerMinutes: String) =
        withContext(Dispatchers.IO) {
            database.pomodoroCheckQueries.updateLabel(
                label = label,
                timerMinutes = timerMinutes,
                updatedAt = nowMillis(),
                id = checkId,
            )
        }

    /**
     * The row is kept. One timestamp is used so deletedAt and updatedAt match exactly.
     */
    suspend fun softDelete(checkId: String) = withContext(Dispatchers.IO) {
        val now = nowMillis()
        database.pomodoroCheckQueries.softDelete(
            deletedAt = now,
            updatedAt = now,
            id = checkId,
        )
    }
}
