/*
 * Wraps the organization queries of TeddDatabase in the same pattern: observe methods return Flows
 * that re-query and map on Dispatchers.Default when SQLDelight reports a change, and suspending
 * writes run on Dispatchers.Default with nowMillis() timestamps. create returns the id it stored,
 * which defaults to newId with the prefix org.
 */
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
    fun observeAll(): Flow<List<Organization>> =
        db.organizationQueries.selectAll().asFlow().mapToList(Dispatchers.Default)

    fun observeById(id: String): Flow<Organization?> =
        db.organizationQueries.selectById(id).asFlow().mapToOneOrNull(Dispatchers.Default)

    suspend fun create(
        name: String,
        color: String,
        icon: String,
        description: String? = null,
        orderIndex: Long = 0,
        id: String = newId("org"),
    ): String =
        withContext(Dispatchers.Default) {
            val now = nowMillis()
            // Arguments are positional, so their order must match the generated insert: id, name,
            // description, color, icon, orderIndex, then the same now for the creation and update
            // times.
            db.organizationQueries.insert(id, name, description, color, icon, orderIndex, now, now)
            id
        }

    suspend fun update(
        id: String,
        name: String,
        description: String?,
        color: String,
        icon: String,
        orderIndex: Long,
    ) {
        withContext(Dispatchers.Default) {
            // orderIndex is written to order_index; every editable field is required, so values
            // that stay unchanged must be passed back in.
            db.organizationQueries.update(
                name = name,
                description = description,
                color = color,
                icon = icon,
                order_index = orderIndex,
                updated_at = nowMillis(),
                id = id,
            )
        }
    }

    suspend fun softDelete(id: String) {
        withContext(Dispatchers.Default) {
            val now = nowMillis()
            db.organizationQueries.softDelete(deleted_at = now, updated_at = now, id = id)
        }
    }
}
