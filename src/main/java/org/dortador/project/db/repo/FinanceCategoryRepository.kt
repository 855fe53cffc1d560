/*
 * Wraps the SQLDelight finance category queries so callers read categories as live flows and write
 * them through suspending calls on the IO dispatcher. Each observed query re-runs and emits a
 * fresh list when its tables are notified of a change, so writes made here reach active
 * collectors. Writes stamp times from nowMillis.
 */
package org.dortador.project.db.repo

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import com.valriza.db.Finance_category
import com.valriza.db.TeddDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import org.dortador.project.db.newId
import org.dortador.project.db.nowMillis

class FinanceCategoryRepository(private val database: TeddDatabase) {

    fun observeAll(): Flow<List<Finance_category>> =
        database.financeCategoryQueries.selectAll()
            .asFlow()
            .mapToList(Dispatchers.IO)

    fun observeByType(type: String): Flow<List<Finance_category>> =
        database.financeCategoryQueries.selectByType(type)
            .asFlow()
            .mapToList(Dispatchers.IO)

    /**
     * Returns the id that was stored, so a caller who passes none still learns the one made by
     * newId. isDefault is stored as 1 or 0 because is_default takes a Long.
     */
    suspend fun create(
        name: String,
        type: String,
        icon: String,
        color: String,
        isDefault: Boolean = false,
        order: Long = 0L,
        id: String = newId("fc"),
    ): String = withContext(Dispatchers.IO) {
        // Reading the clock once makes created_at and updated_at equal on a new row.
        val now = nowMillis()
        database.financeCategoryQueries.insert(
            id = id,
            name = name,
            type = type,
            icon = icon,
            color = color,
            is_default = if (isDefault) 1L else 0L,
            order_index = order,
            created_at = now,
            updated_at = now,
        )
        id
    }

    suspend fun update(
        id: String,
        name: String,
        type: String,
        icon: String,
        color: String,
        order: Long,
    ) = withContext(Dispatchers.IO) {
        database.financeCategoryQueries.update(
            name = name,
            type = type,
            icon = icon,
            color = color,
            order_index = order,
            updated_at = nowMillis(),
            id = id,
        )
    }

    /**
     * Sets deleted_at instead of removing the row, and stamps updated_at with the same instant.
     */
    suspend fun softDelete(id: String) = withContext(Dispatchers.IO) {
        val now = nowMillis()
        database.financeCategoryQueries.softDelete(
            deleted_at = now,
            updated_at = now,
            id = id,
        )
    }
}
