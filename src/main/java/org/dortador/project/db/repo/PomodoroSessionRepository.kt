/*
 * Reads and writes pomodoro sessions through SQLDelight, running all queries on Dispatchers.IO.
 * Sessions are keyed by date strings. getOrCreateToday resolves the session for a day in this
 * order: an extended session covering that date, then one dated that day, and otherwise a newly
 * inserted active 25-minute session. terminate and reopen move status between "done" and "active",
 * setting or clearing ended_at, and skip missing rows and rows already in the target status. Every
 * write refreshes updated_at, and deletion only sets deleted_at.
 */
package org.dortador.project.db.repo

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import app.cash.sqldelight.coroutines.mapToOneOrNull
import com.valriza.db.Pomodoro_session
import com.valriza.db.TeddDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import org.dortador.project.db.nowMillis

class PomodoroSessionRepository(private val database: TeddDatabase) {

    /**
     * Emits null rather than failing when selectById finds no row.
     */
    fun observeById(id: String): Flow<Pomodoro_session?> =
        database.pomodoroSessionQueries.selectById(id)
            .asFlow()
            .mapToOneOrNull(Dispatchers.IO)

    fun observeAll(): Flow<List<Pomodoro_session>> =
        database.pomodoroSessionQueries.selectAll()
            .asFlow()
            .mapToList(Dispatchers.IO)

    /** Cronologia delle sessioni rispetto alla giornata [today]. */
    fun observeHistory(today: String, days: Long = 30L): Flow<List<Pomodoro_session>> =
        database.pomodoroSessionQueries.selectHistory(today, days)
            .asFlow()
            .mapToList(Dispatchers.IO)

    /**
     * Get-or-create della pomodoro per la data [today].
     */
    suspend fun getOrCreateToday(today: String): Pomodoro_session = withContext(Dispatchers.IO) {
        // Riusa una sessione estesa che copre oggi; altrimenti quella
        // con data di oggi; altrimenti ne crea una nuova.
        database.pomodoroSessionQueries.selectExtendedCovering(today, today)
            .executeAsOneOrNull()
            ?.let { return@withContext it }
        // This fallback is reached only when no extended session covers today.
        database.pomodoroSessionQueries.selectByDate(today).executeAsOneOrNull()
            ?.let { return@withContext it }
        val now = nowMillis()
        // The id is derived from the date, so for a today value X it is "pom-day-X" and can be
        // reread right after insertion.
        val id = "pom-day-$today"
        // A new session is open-ended: date_end and ended_at are null, status is "active" and the
        // timer defaults to 25 minutes.
        database.pomodoroSessionQueries.insert(
            id = id,
            date_start = today,
            date_end = null,
            status = "active",
            timer_minutes = 25L,
            started_at = now,
            ended_at = null,
            created_at = now,
            updated_at = now,
        )
        // The inserted row is read back so the caller gets the stored values; executeAsOne throws
        // if no row is found.
        database.pomodoroSessionQueries.selectById(id).executeAsOne()
    }

    suspend fun terminate(id: String) = withContext(Dispatchers.IO) {
        // Status is read first so an already finished session keeps its original ended_at.
        val current = database.pomodoroSessionQueries.selectById(id).executeAsOneOrNull()
        // An unknown id is silently ignored instead of raising an error.
        if (current != null && current.status != "done") {
            val now = nowMillis()
            database.pomodoroSessionQueries.updateStatus(
                status = "done",
                ended_at = now,
                updated_at = now,
                id = id,
            )
        }
    }

    /**
     * The minutes are widened to Long and stored without any range check.
     */
    suspend fun setTimerMinutes(id: String, minutes: Int) = withContext(Dispatchers.IO) {
        database.pomodoroSessionQueries.updateTimerMinutes(
            timer_minutes = minutes.toLong(),
            updated_at = nowMillis(),
            id = id,
        )
    }

    /** Riporta la pomodoro a status active; se lo è già non fa nulla. */
    suspend fun reopen(id: String) = withContext(Dispatchers.IO) {
        // An unknown id leaves the table untouched.
        val current = database.pomodoroSessionQueries.selectById(id).executeAsOneOrNull()
        if (current != null && current.status != "active") {
            // ended_at is cleared so the reopened session no longer carries an end time.
            database.pomodoroSessionQueries.updateStatus(
                status = "active",
                ended_at = null,
                updated_at = nowMillis(),
                id = id,
            )
        }
    }

    /**
     * Cambia la data di fine della pomodoro.
     */
    suspend fun setDateEnd(id: String, dateEnd: String?) = withContext(Dispatchers.IO) {
        // Passing null stores the session with no end date.
        database.pomodoroSessionQueries.updateDateEnd(
            date_end = dateEnd,
            updated_at = nowMillis(),
            id = id,
        )
    }

    suspend fun softDelete(id: String) = withContext(Dispatchers.IO) {
        // One instant is used for both deleted_at and updated_at, so the deletion and the last
        // update match.
        val now = nowMillis()
        database.pomodoroSessionQueries.softDelete(
            deleted_at = now,
            updated_at = now,
            id = id,
        )
    }
}
