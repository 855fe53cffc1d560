package org.dortador.project.sync

import kotlinx.serialization.Serializable

/**
 * One record of a sync run's outcome, for the sync-history log.
 */
@Serializable
public data class SyncRunEntry(
    val id: String,
    val startedAt: Long,
    val finishedAt: Long,
    val success: Boolean,
    val trigger: SyncTrigger,
    val pushedCount: Int,
    val errorMessage: String? = null,
) {
    /** How long the run took, derived from the two epoch readings; never negative. */
    public val durationMs: Long get() = (finishedAt - startedAt).coerceAtLeast(0L)
}
