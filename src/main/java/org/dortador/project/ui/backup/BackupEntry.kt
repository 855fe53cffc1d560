package org.dortador.project.ui.backup

/** Entrée de l'historique des sauvegardes. */
data class BackupEntry(
    val id: String,
    /** ISO `yyyy-MM-ddTHH:mm`. */
    val date: String,
    val trigger: BackupTrigger,
    val format: BackupFormat,
    val sizeKb: Int,
    val status: BackupStatus,
    val destination: BackupDestination,
    val durationSec: Double,
    val modulesCount: Int,
    val note: String? = null,
) {
    /** `yyyy-MM-dd`. */
    val dayIso: String get() = date.substring(0, 10)

    /** `HH:mm`. */
    val hhmm: String get() = date.substring(11, 16)
}
