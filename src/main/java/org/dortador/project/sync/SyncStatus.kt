/*
 * Sync states form a sealed set, so a `when` over them must cover every state.
 */
package org.dortador.project.sync

public sealed interface SyncStatus {
    public data object Idle : SyncStatus

    public data object Syncing : SyncStatus

    public data object Error : SyncStatus
}
