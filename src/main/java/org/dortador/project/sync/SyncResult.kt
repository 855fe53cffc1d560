package org.dortador.project.sync

/**
 * Outcome of one sync: either Success, or a Failure carrying the cause and per-entity failures.
 */
public sealed interface SyncResult {
    public data object Success : SyncResult

    /** A failed sync: the [entity] and [cause] of the failure, an optional
     * human-readable [summary], and one [SyncEntityFailure] per failed entity
     * in [failures]. */
    public data class Failure(
        val entity: EntityKind?,
        val cause: Throwable,
        val summary: String? = null,
        val failures: List<SyncEntityFailure> = emptyList(),
    ) : SyncResult
}
