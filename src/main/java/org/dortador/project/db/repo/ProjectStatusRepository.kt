/*
 * Wraps the generated project-status queries: suspend writes switch to Dispatchers.IO and finish
 * before returning, while the observe methods expose lists that re-emit when the query results
 * change.
 */
package org.dortador.project.db.repo

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import com.valriza.db.ProjectStatus
import com.valriza.db.TeddDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import org.dortador.project.db.newId
import org.dortador.project.db.nowMillis

/**
 * Per-project ordered status pipeline, stored in the local database.
 * All queries run on [Dispatchers.IO].
 */
class ProjectStatusRepository(private val db: TeddDatabase) {

    /**
     * The id defaults to newId("st"), but a caller may pass its own, and the same id is returned
     * once the insert has run.
     */
    suspend fun create(
        projectId: String,
        name: String,
        color: String,
        orderIndex: Long,
        isEndState: Boolean = false,
        id: String = newId("st"),
    ): String = withContext(Dispatchers.IO) {
        val now = nowMillis()
        // isEndState is stored as 1 or 0, and the single timestamp read fills both time columns,
        // so a new row starts with them equal.
        db.projectStatusQueries.insert(id, projectId, name, color, orderIndex, if (isEndState) 1L else 0L, now, now)
        id
    }

    /**
     * asFlow re-runs the query whenever its tables are notified of a change, and mapToList runs
     * each read on IO.
     */
    fun observeByProject(projectId: String): Flow<List<ProjectStatus>> =
        db.projectStatusQueries.selectByProject(projectId).asFlow().mapToList(Dispatchers.IO)

    fun observeAll(): Flow<List<ProjectStatus>> =
        db.projectStatusQueries.selectAll().asFlow().mapToList(Dispatchers.IO)

    suspend fun softDelete(id: String) = withContext(Dispatchers.IO) {
        val now = nowMillis()
        // One timestamp read is passed as both time arguments, so the two values always match.
        db.projectStatusQueries.softDelete(now, now, id)
    }

    /**
     * executeAsOneOrNull returns null when no row matches and throws if more than one does.
     */
    suspend fun terminalForProject(projectId: String): ProjectStatus? = withContext(Dispatchers.IO) {
        db.projectStatusQueries.terminalForProject(projectId).executeAsOneOrNull()
    }

    suspend fun update(
        id: String,
        name: String,
        color: String,
        orderIndex: Long,
        isEndState: Boolean,
    ) = withContext(Dispatchers.IO) {
        // Only one timestamp goes to update, so the creation time is left out of this call.
        db.projectStatusQueries.update(name, color, orderIndex, if (isEndState) 1L else 0L, nowMillis(), id)
    }

}
