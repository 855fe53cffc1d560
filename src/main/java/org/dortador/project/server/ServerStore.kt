package org.dortador.project.server

/**
 * String storage keyed by name, for the server session.
 */
interface ServerStore {
    suspend fun get(key: String): String?
    suspend fun set(key: String, value: String)
    suspend fun delete(key: String)
}
