package org.dortador.project.sync

/** Per-table sync health — one row per syncable entity. */
data class SyncTableStatus(
    val entity: EntityKind,
    /** Total rows on this device for this table. */
    val total: Int,
    /** Rows on this device still waiting to be synced for this table. */
    val pending: Int,
    /** Time of the last successful sync for this table, null if never
     *  successfully synced. */
    val lastOkAt: Long?,
    /** The latest error recorded for this table, if any. */
    val lastError: String?,
    /** Row count reported by the remote side. Null until a count is known. */
    val remoteCount: Long? = null,
) {
    /** Gap between this device's row count and the remote count.
     *  Null whenever no remote count is known. */
    val gap: Long? get() = remoteCount?.let { (total - it) }

    /** Healthy iff nothing is pending, no error is recorded, and the
     *  remote count, when known, matches this device's count. */
    val healthy: Boolean
        get() = pending == 0 && lastError == null && (gap == null || gap == 0L)
}
