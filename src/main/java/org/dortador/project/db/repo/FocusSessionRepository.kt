/*
 * Stores focus sessions in the database and exposes them as reactive lists. The read methods turn
 * SQLDelight queries into flows that re-run on Dispatchers.IO whenever the table changes. The
 * write methods run on the IO dispatcher and stamp each change with the current time.
 */
package org.dortador.project.db.repo

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import com.valriza.db.Focus_session
import com.valriza.db.TeddDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import org.dortador.project.db.newId
import org.dortador.project.db.nowMillis

class FocusSessionRepository(private val db: TeddDatabase) {

    /** Flux réactif de toutes les sessions de focus. */
    fun observeAll(): Flow<List<Focus_session>> =
        db.focusSessionQueries.selectAll().asFlow().mapToList(Dispatchers.IO)

    /**
     * start and end go to selectBetween unchanged, and that query decides how each row's times are
     * compared with them.
     */
    fun observeBetween(start: Long, end: Long): Flow<List<Focus_session>> =
        db.focusSessionQueries.selectBetween(start, end).asFlow().mapToList(Dispatchers.IO)

    suspend fun record(
        startedAt: Long,
        endedAt: Long,
        focusMinutes: Long,
        breakMinutes: Long,
        pomodoros: Long,
        taskId: String?,
        skillId: String? = null,
        note: String? = null,
        id: String = newId("fs"),
    ): String = withContext(Dispatchers.IO) {
        // One timestamp fills both created_at and updated_at, so a new row starts with them equal.
        val now = nowMillis()
        // Unlike setNote, record stores the note as given, so a blank note stays blank instead of
        // becoming null.
        db.focusSessionQueries.insertWithNote(
            id = id,
            started_at = startedAt,
            ended_at = endedAt,
            focus_minutes = focusMinutes,
            break_minutes = breakMinutes,
            pomodoros = pomodoros,
            task_id = taskId,
            note = note,
            skill_id = skillId,
            created_at = now,
            updated_at = now,
        )
        id
    }

    suspend fun setNote(id: String, note: String?) {
        withContext(Dispatchers.IO) {
            // A blank note is stored as null, which clears it.
            db.focusSessionQueries.updateNote(note?.ifBlank { null }, nowMillis(), id)
        }
    }

    suspend fun softDelete(id: String) {
        withContext(Dispatchers.IO) {
            // The same instant is passed twice, and the softDelete query decides which columns
            // receive it.
            val now = nowMillis()
            db.focusSessionQueries.softDelete(now, now, id)
        }
    }
}
