/*
 * Reads and writes project rows through the generated project queries. The observe methods turn a
 * query into a Flow that runs the query again on the IO dispatcher each time its tables are
 * notified of a change. The suspend methods move each write onto IO. Every write stamps rows with
 * nowMillis taken at the moment of that write.
 */
package org.dortador.project.db.repo

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import app.cash.sqldelight.coroutines.mapToOneOrNull
import com.valriza.db.TeddDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.dortador.project.db.newId
import org.dortador.project.db.nowMillis

class ProjectRepository(private val db: TeddDatabase) {

    fun observeAll() =
        db.projectQueries
            .selectAll()
            .asFlow()
            .mapToList(Dispatchers.IO)

    fun observeByOrganization(organizationId: String) =
        db.projectQueries
            .selectByOrganization(organizationId)
            .asFlow()
            .mapToList(Dispatchers.IO)

    fun observeByObjective(objectiveId: String) =
        db.projectQueries
            .selectByObjective(objectiveId)
            .asFlow()
            .mapToList(Dispatchers.IO)

    /**
     * Emits null while no project has this id, and again if the row later drops out of the query's
     * results.
     */
    fun observeById(id: String) =
        db.projectQueries
            .selectById(id)
            .asFlow()
            .mapToOneOrNull(Dispatchers.IO)

    /**
     * The id defaults to a fresh one with the proj prefix, but a caller may pass its own. It is
     * returned so the caller can refer to the new row.
     */
    suspend fun create(
        organizationId: String,
        name: String,
        color: String,
        icon: String,
        objectiveId: String? = null,
        description: String? = null,
        objectives: String? = null,
        orderIndex: Long = 0L,
        id: String = newId("proj"),
    ): String = withContext(Dispatchers.IO) {
        // One timestamp fills both time parameters, so a new row starts with equal values in them.
        val now = nowMillis()
        db.projectQueries.insert(
            id,
            organizationId,
            objectiveId,
            name,
            description,
            objectives,
            color,
            icon,
            orderIndex,
            now,
            now,
        )
        id
    }

    suspend fun update(
        id: String,
        organizationId: String,
        objectiveId: String?,
        name: String,
        description: String?,
        objectives: String?,
        color: String,
        icon: String,
        orderIndex: Long,
    ) = withContext(Dispatchers.IO) {
        // Unlike insert, the id goes last here, matching the order of the query's parameters.
        db.projectQueries.update(
            organizationId,
            objectiveId,
            name,
            description,
            objectives,
            color,
            icon,
            orderIndex,
            nowMillis(),
            id,
        )
    }
    suspend fun linkObjective(objectiveId: String, projectId: String) = withContext(Dispatchers.IO) {
        db.projectQueries.linkObjective(objectiveId, nowMillis(), projectId)
    }

    suspend fun softDelete(id: String) = withContext(Dispatchers.IO) {
        val now = nowMillis()
        db.projectQueries.softDelete(now, now, id)
    }

}
