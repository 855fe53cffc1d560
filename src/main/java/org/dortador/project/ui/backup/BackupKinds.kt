package org.dortador.project.ui.backup

/** Outcome of a backup run. */
enum class BackupStatus { Success, Failed }

/** Format of a backup export. */
enum class BackupFormat { Json, Sql }

/** What started a backup run. */
enum class BackupTrigger { Manual, Auto }

/** Where a backup went. */
enum class BackupDestination { Local, Cloud }
