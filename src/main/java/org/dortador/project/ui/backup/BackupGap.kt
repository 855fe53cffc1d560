package org.dortador.project.ui.backup

/** A gap style derived from real persistence and sync state. */
data class BackupGap(val level: BackupGapLevel, val message: String)

/** Gravité d'un écart de sauvegarde, de l'alerte à « à jour ». */
enum class BackupGapLevel { Danger, Warning, Info, Ok }

/**
 * Derives the gap KPI level purely from real persistence + sync state.
 *
 * - Local-only mode is neutral (not a problem).
 * - No sync ever performed and Supabase is configured → `Info` advisory ("Première sync à lancer").
 * - Last sync older than 24 h → `Info` nudge so the user remembers to sync at end of day.
 * - Last sync older than 48 h → `Warning`.
 * - Otherwise → `Ok` ("À jour").
 */
fun computeRealGap(
    cloudAvailable: Boolean,
    lastSyncAt: Long?,
    now: Long,
): BackupGap {
    if (!cloudAvailable) return BackupGap(BackupGapLevel.Ok, "Mode local uniquement")
    if (lastSyncAt == null) return BackupGap(BackupGapLevel.Info, "Première sync à lancer")
    val ageHours = (now - lastSyncAt).toDouble() / (60 * 60 * 1000)
    return when {
        // Both thresholds are strict: exactly 48 h is still Info and exactly 24 h is Ok. A
        // lastSyncAt in the future gives a negative age and reads as Ok.
        ageHours > 48 -> BackupGap(BackupGapLevel.Warning, "Pas de sync depuis ${ageHours.toInt()} h")
        ageHours > 24 -> BackupGap(BackupGapLevel.Info, "Prévoir une sync de fin de journée")
        else -> BackupGap(BackupGapLevel.Ok, "À jour")
    }
}
