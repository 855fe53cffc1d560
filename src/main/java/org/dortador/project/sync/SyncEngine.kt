package org.dortador.project.sync

/** Sync operations: push, pull and their combination per kind. */
interface SyncEngine {
    suspend fun pushOnly()
    suspend fun pullOnly()
    suspend fun sync()
    /**
     * Like sync, but only for the listed kinds.
     */
    suspend fun syncOnly(kinds: List<EntityKind>)

    /** Row count of the remote table for [kind]; null if unknown. */
    suspend fun remoteCount(kind: EntityKind): Long?
}
