package org.dortador.project.ui.backup

/** A gap style derived from real persistence and sync state. */
data class BackupGap(val level: BackupGapLevel, val message: String)
