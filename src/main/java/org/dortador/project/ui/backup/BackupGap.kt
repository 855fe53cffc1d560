package org.dortador.project.ui.backup

/** A gap style derived from real persistence and sync state. */
data class BackupGap(val level: BackupGapLevel, val message: String)

/** Gravité d'un écart de sauvegarde, de l'alerte à « à jour ». */
enum class BackupGapLevel { Danger, Warning, Info, Ok }
