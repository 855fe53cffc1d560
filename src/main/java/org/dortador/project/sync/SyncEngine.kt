package org.dortador.project.sync

/** Sync operations: push, pull and their combination per kind. */
interface SyncEngine {
    suspend fun pushOnly(): SyncResult
    suspend fun pullOnly(): SyncResult
    suspend fun sync(): SyncResult
    /**
     * Like sync, but only for the listed kinds.
     */
    suspend fun syncOnly(kinds: List<EntityKind>): SyncResult

    /** Row count of the remote table for [kind]; null if unknown. */
    suspend fun remoteCount(kind: EntityKind): Long?
}
