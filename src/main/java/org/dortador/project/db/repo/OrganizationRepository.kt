package org.dortador.project.db.repo

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import app.cash.sqldelight.coroutines.mapToOneOrNull
import com.valriza.db.Organization
import com.valriza.db.TeddDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import org.dortador.project.db.newId
import org.dortador.project.db.nowMillis

/** Repository hub: Organizzazione. */
class OrganizationRepository(
    private val db: TeddDatabase,
) {
    /**
     * Re-emits whenever the queried table changes.
     */
    fun observeAll(): Flow<List<Organization>> =
        db.organizationQueries.selectAll().asFlow().mapToList(Dispatchers.Default)

    fun observeById(id: String): Flow<Organization?> =
        db.organizationQueries.selectById(id).asFlow().mapToOneOrNull(Dispatchers.Default)

    suspend fun create(
        name: String,
        kind: String,
        region: String,
        shortName: String? = null,
        sortOrder: Long = 0,
        id: String = newId("org"),
    ): String =
        withContext(Dispatchers.Default) {
            // The same timestamp goes to created_at and updated_at on a new row.
            val now = nowMillis()
            // This insert is positional, and shortName comes before kind and region, unlike the
            // parameter list. All three are strings, so a wrong order still compiles.
            db.organizationQueries.insert(id, name, shortName, kind, region, sortOrder, now, now)
            id
        }

    suspend fun update(
        id: String,
        name: String,
        kind: String,
        region: String,
        shortName: String?,
        sortOrder: Long,
    ) {
        withContext(Dispatchers.Default) {
            db.organizationQueries.update(
                name = name,
                kind = kind,
                region = region,
                short_name = shortName,
                sort_order = sortOrder,
                updated_at = nowMillis(),
                id = id,
            )
        }
    }

    suspend fun softDelete(id: String) {
        withContext(Dispatchers.Default) {
            // deleted_at and updated_at share one timestamp.
            val now = nowMillis()
            db.organizationQueries.softDelete(deleted_at = now, updated_at = now, id = id)
        }
    }
}
