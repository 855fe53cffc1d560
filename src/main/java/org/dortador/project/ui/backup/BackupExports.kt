package org.dortador.project.ui.backup

import org.dortador.project.db.nowMillis

/**
 * Les exports de sauvegarde : JSON et SQL, disponibles selon la plateforme.
 */
internal class BackupExports(
    private val downloadJson: ((String) -> String?)?,
    private val downloadSql: ((String) -> String?)?,
) {
    /** Export JSON disponible sur cette plateforme. */
    val jsonAvailable: Boolean get() = downloadJson != null

    /** Export SQL disponible sur cette plateforme. */
    val sqlAvailable: Boolean get() = downloadSql != null

    /** Déclenche l'export [target] ; retourne le message à afficher. */
    fun run(target: BackupFormat): String {
        // Colons become dashes so the stamp can go in a file name, e.g. HH:mm becomes HH-mm.
        val stamp = epochToIsoMinutes(nowMillis()).replace(':', '-')
        val fileName: String? = when (target) {
            BackupFormat.Json -> downloadJson?.invoke("tedd-backup-$stamp.json")
            BackupFormat.Sql -> downloadSql?.invoke("tedd-backup-$stamp.sql")
        }
        val kind = if (target == BackupFormat.Json) "JSON" else "SQL"
        // A null name also covers a platform with no exporter for this format, which is reported
        // as cancelled too.
        return when (fileName) {
            null -> "Export annulé".toString()
            else -> "Sauvegarde $kind :\n$fileName".toString()
        }
    }
}
