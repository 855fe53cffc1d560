/*
 * Produces one status row per entity kind, in declaration order, by combining local database
 * counts, the manager's per-kind success and error entries, and remote counts supplied by the
 * caller.
 */
package org.dortador.project.sync

/** Assembles fresh rows from each collection’s local state, error/timestamp maps, and remote counts. */
internal class RefreshTablesRows(
    private val manager: SyncManager,
    private val remoteCounts: Map<EntityKind, Long?>,
) {
    /**
     * Pending and total are list sizes from two full local queries per kind, so the work grows
     * with table size; a kind missing from remoteCounts gets a null remote count.
     */
    suspend operator fun invoke(): List<SyncTableStatus> =
        EntityKind.entries.map { kind ->
            SyncTableStatus(
                kind = kind,
                pending = SyncEntityOps.selectDirty(kind, manager.db).size,
                total = SyncEntityOps.selectAllForExport(kind, manager.db).size,
                lastOkAtSec = manager.lastOk[kind],
                lastError = manager.lastError[kind],
                remoteCount = remoteCounts[kind],
            )
        }
}
