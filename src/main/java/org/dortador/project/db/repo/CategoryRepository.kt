/*
 * Manages category rows through SQLDelight. Writes run on Dispatchers.IO and are stamped with
 * nowMillis, and reads are Flows that re-query whenever the category table changes. create returns
 * the id it wrote, which defaults to a generated id with the "cat" prefix, so callers can
 * reference the new row at once. softDelete and restore both act on a row by its id and pass fresh
 * timestamps to their queries.
 */
package org.dortador.project.db.repo

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import app.cash.sqldelight.coroutines.mapToOneOrNull
import com.valriza.db.Category
import com.valriza.db.TeddDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.IO
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import org.dortador.project.db.newId
import org.dortador.project.db.nowMillis

/** Accès Category : création, lecture réactive, mutations, suppression logique et restauration. */
class CategoryRepository(
    private val database: TeddDatabase,
) {
    suspend fun create(
        name: String,
        color: String,
        icon: String,
        sortOrder: Long = 0,
        id: String = newId("cat"),
    ): String = withContext(Dispatchers.IO) {
        val now = nowMillis()
        // Unlike asset creation, the name is stored as given, without trimming, and both
        // timestamps share one value.
        database.categoryQueries.insert(id, name, color, icon, sortOrder, now, now)
        id
    }

    fun observeAll(): Flow<List<Category>> =
        database.categoryQueries.selectAll().asFlow().mapToList(Dispatchers.IO)

    /**
     * This emits null while no row matches the id, and emits again each time the category table
     * changes.
     */
    fun observeById(id: String): Flow<Category?> =
        database.categoryQueries.selectById(id).asFlow().mapToOneOrNull(Dispatchers.IO)

    suspend fun update(id: String, name: String, color: String, icon: String, sortOrder: Long) =
        withContext(Dispatchers.IO) {
            database.categoryQueries.update(name, color, icon, sortOrder, nowMillis(), id)
        }

    suspend fun softDelete(id: String) =
        withContext(Dispatchers.IO) {
            val now = nowMillis()
            // The same timestamp fills both time parameters of the softDelete query.
            database.categoryQueries.softDelete(now, now, id)
        }

    suspend fun restore(id: String) =
        withContext(Dispatchers.IO) {
            // restore passes only one timestamp, the current time, along with the id.
            database.categoryQueries.restore(nowMillis(), id)
        }
}
