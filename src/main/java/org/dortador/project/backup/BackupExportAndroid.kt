package org.dortador.project.backup

import android.content.Context
import com.valriza.db.TeddDatabase
import java.io.File
import java.io.IOException

/**
 * Export the current DB as a JSON backup file in the app-specific
 * external-files directory (falling back to the internal files directory).
 * Returns the written file.
 */
@Throws(IOException::class)
fun exportDatabaseToJsonFile(
    context: Context,
    db: TeddDatabase,
    fileName: String = defaultBackupFileName(),
): File {
    // getExternalFilesDir returns null when shared storage is unavailable, so internal files are
    // used then.
    val base = context.getExternalFilesDir(null) ?: context.filesDir
    val dir = File(base, "backups").apply { if (!exists()) mkdirs() }
    // The extension is added only when missing: "backup" becomes "backup.json". An existing file
    // is overwritten.
    val out = File(dir, if (fileName.endsWith(".json")) fileName else "$fileName.json")
    out.writeText(buildBackupJson(db))
    return out
}

/**
 * Dump the database as a SQL file with INSERT INTO statements.
 * Returns the written file.
 */
@Throws(IOException::class)
fun exportDatabaseToSqlFile(
    context: Context,
    db: TeddDatabase,
    fileName: String = defaultBackupFileName().replace(".json", ".sql"),
): File {
    val base = context.getExternalFilesDir(null) ?: context.filesDir
    val dir = File(base, "backups").apply { if (!exists()) mkdirs() }
    // Same rule as the JSON export: "backup" becomes "backup.sql".
    val out = File(dir, if (fileName.endsWith(".sql")) fileName else "$fileName.sql")
    out.writeText(buildBackupSql(db))
    return out
}
