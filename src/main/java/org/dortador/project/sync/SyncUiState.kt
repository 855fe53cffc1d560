package org.dortador.project.sync

/**
 * UI snapshot of sync state; defaulted fields read as no history, no tables, no check in flight
 * and no failures.
 */
data class SyncUiState(
    val enabled: Boolean,
    val status: SyncStatus,
    val lastSyncAt: Long?,
    val pendingChanges: Int,
    val errorMessage: String?,
    val history: List<SyncRunEntry> = emptyList(),
    val tables: List<SyncTableStatus> = emptyList(),
    /** True while a remote count check is in flight. */
    val checkingRemote: Boolean = false,
    /** When the last remote count check landed, or null. */
    val remoteCheckedAt: Long? = null,
    /** When the next automatic retry is scheduled, or null when none is. */
    val nextRetryAt: Long? = null,
    /** Count of consecutive failed sync attempts. */
    val consecutiveFailures: Int = 0,
)
