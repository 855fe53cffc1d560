/*
 * Keeps string preferences by key in the database's preference table. Each read, write and delete
 * switches to the IO dispatcher, so callers suspend instead of blocking.
 */
package org.dortador.project.db.repo

import com.valriza.db.TeddDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PreferencesRepository(private val db: TeddDatabase) {

    suspend fun get(key: String): String? = withContext(Dispatchers.IO) {
        // executeAsOneOrNull gives null when no row matches the key, and throws if the query
        // returns more than one row.
        db.appPreferenceQueries.getValue(key).executeAsOneOrNull()
    }

    suspend fun set(key: String, value: String) = withContext(Dispatchers.IO) {
        db.appPreferenceQueries.setValue(key, value)
    }

    suspend fun delete(key: String) = withContext(Dispatchers.IO) {
        db.appPreferenceQueries.deleteValue(key)
    }

    /**
     * If keys repeat, associate keeps the last row.
     */
    suspend fun loadAll(): Map<String, String> = withContext(Dispatchers.IO) {
        db.appPreferenceQueries.selectAll().executeAsList().associate { it.key to it.pref_value }
    }
}
