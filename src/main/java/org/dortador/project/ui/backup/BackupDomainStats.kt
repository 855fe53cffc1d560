package org.dortador.project.ui.backup

/**
 * Mesure d'un domaine : nombre de lignes et taille en Ko.
 */
data class BackupDomainStats(
    val domain: BackupDomain,
    val rowCount: Int,
    val sizeKb: Int,
)
