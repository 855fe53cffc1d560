/*
 * Records progress values per objective as rows that this class only inserts and reads. append
 * inserts a timestamped row on the IO dispatcher, observeByObjective streams an objective's rows
 * as a re-querying flow, and latest fetches a single row.
 */
package org.dortador.project.db.repo

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import com.valriza.db.Objective_progress_history
import com.valriza.db.TeddDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import org.dortador.project.db.newId
import org.dortador.project.db.nowMillis

class ObjectiveProgressHistoryRepository(private val db: TeddDatabase) {

    /**
     * recordedAt defaults to the time of the call, and a caller can pass another time for the
     * reading. Each row gets a fresh id from newId.
     */
    suspend fun append(
        objectiveId: String,
        progress: Long,
        recordedAt: Long = nowMillis()
    ) = withContext(Dispatchers.IO) {
        db.objectiveProgressHistoryQueries.insert(
            id = newId("oph"),
            objective_id = objectiveId,
            progress = progress,
            recorded_at = recordedAt
        )
    }

    fun observeByObjective(objectiveId: String): Flow<List<Objective_progress_history>> =
        db.objectiveProgressHistoryQueries.selectByObjective(objectiveId)
            .asFlow()
            .mapToList(Dispatchers.IO)

    /**
     * Returns null when the objective has no recorded progress. Which row counts as latest is
     * decided by the query.
     */
    suspend fun latest(objectiveId: String) = withContext(Dispatchers.IO) {
        db.objectiveProgressHistoryQueries.selectLatestForObjective(objectiveId).executeAsOneOrNull()
    }
}
