package org.dortador.project.server

/**
 * Storage keyed by space name; every operation returns an untyped result.
 */
interface ServerStore {
    suspend fun get(space: String): Any?
    suspend fun set(space: String, data: String): Any?
    suspend fun delete(space: String): Any?
}
