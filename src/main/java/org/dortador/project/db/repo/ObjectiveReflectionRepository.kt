/*
 * Stores written reflections per objective and numbers each one by attempt. record reads the
 * existing attempts and inserts the new row inside one transaction on the IO dispatcher, then
 * returns the number it used. observeByObjective streams the rows as a flow, and softDelete only
 * marks a row as deleted.
 */
package org.dortador.project.db.repo

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import com.valriza.db.Objective_reflection
import com.valriza.db.TeddDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import org.dortador.project.db.newId
import org.dortador.project.db.nowMillis

class ObjectiveReflectionRepository(private val db: TeddDatabase) {

    /**
     * Reading the maximum and inserting inside transactionWithResult keeps the read and the write
     * together. With existing attempts 1 and 2 the new row gets 3. Gaps are not filled, so
     * existing attempts 1 and 4 give 5.
     */
    suspend fun record(
        objectiveId: String,
        missedDeadline: String?,
        text: String
    ): Long = withContext(Dispatchers.IO) { db.transactionWithResult {
        // Each new reflection gets the next attempt number for its objective, starting at 1.
        val attempt = db.objectiveReflectionQueries.selectByObjective(objectiveId)
            .executeAsList()
            .maxOfOrNull { it.attempt }
            ?.plus(1)
            ?: 1L

        val now = nowMillis()
        db.objectiveReflectionQueries.insert(
            id = newId("refl"),
            objective_id = objectiveId,
            attempt = attempt,
            text = text,
            missed_deadline = missedDeadline,
            created_at = now,
            updated_at = now
        )

        attempt
    } }

    fun observeByObjective(objectiveId: String): Flow<List<Objective_reflection>> =
        db.objectiveReflectionQueries.selectByObjective(objectiveId)
            .asFlow()
            .mapToList(Dispatchers.IO)

    /**
     * Keeps the row and stamps deleted_at and updated_at with one shared timestamp.
     */
    suspend fun softDelete(id: String) = withContext(Dispatchers.IO) {
        val now = nowMillis()
        db.objectiveReflectionQueries.softDelete(
            deleted_at = now,
            updated_at = now,
            id = id
        )
    }
}
