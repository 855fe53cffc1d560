package org.dortador.project.ui.backup

import org.dortador.project.sync.SyncStatus
import org.dortador.project.sync.SyncUiState
import org.dortador.project.ui.settings.SupabaseConnector
import org.dortador.project.ui.settings.SyncBindings

/**
 * Every derived value is a getter, so it is recomputed from the constructor values on each read.
 */
class BackupData(
    val bindings: SyncBindings?,
    val connector: SupabaseConnector?,
    val syncState: SyncUiState,
    val history: List<BackupEntry>,
    val gap: BackupGap,
    val monthCount: Int,
    val hoursSince: Double,
    /** Mesure locale par domaine. */
    val domainStats: List<BackupDomainStats>,
    val settings: BackupSettings,
    val applySettings: (BackupSettings) -> Unit,
) {
    /** Lien cloud branché. */
    val cloudAvailable: Boolean get() = bindings != null

    /** Dernière sauvegarde réussie de l'historique. */
    val lastOk: BackupEntry? get() = history.firstOrNull { it.status == BackupStatus.Success }

    /** Modules par domaine, vides sans mesure. */
    val modules: List<BackupModule> get() = if (domainStats.isNotEmpty()) domainStats.toUiModules() else emptyList()

    /** Une synchro est en cours. */
    val syncing: Boolean get() = syncState.status is SyncStatus.Syncing

    /** Synchronisation immédiate, si la synchro est activée. */
    fun runCloudSync() {
        // Does nothing when no cloud link is set or sync is turned off. The syncing flag is not
        // checked here.
        bindings?.takeIf { syncState.enabled }?.onSyncNow()
    }

    /** Taille totale des domaines (Ko). */
    val totalKb: Int get() = domainStats.sumOf { it.sizeKb }

    /** Nombre total de lignes mesurées. */
    val totalRows: Int get() = domainStats.sumOf { it.rowCount }
}
