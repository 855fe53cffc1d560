package org.dortador.project.ui.backup

/**
 * User-tunable backup preferences: automatic backup toggle and its frequency.
 */
data class BackupSettings(
    val autoBackup: Boolean = true,
    val frequency: BackupFrequency = BackupFrequency.TwiceMonthly,
)
