/*
 * Adapts PreferencesRepository to ServerStore by passing each get, set and delete straight through
 * with the same key and value, so server data lives in preference storage.
 */
package org.dortador.project.server

import org.dortador.project.db.repo.PreferencesRepository

/**
 * Adapter [org.dortador.project.db.repo.PreferencesRepository] → [ServerStore].
 */
class PreferencesServerStore(private val prefs: PreferencesRepository) : ServerStore {
    override suspend fun get(key: String): String? = prefs.get(key)
    override suspend fun set(key: String, value: String) = prefs.set(key, value)
    override suspend fun delete(key: String) = prefs.delete(key)
}
