/*
 * Turns every sync entity table into a backup, either as one JSON document or as a SQL script of
 * INSERT statements. Both builders walk EntityKind.entries in declaration order and read rows
 * through SyncEntityOps.selectAllForExport. Each row is written as the fixed id, updated_at,
 * is_deleted and deleted_at columns, followed by its payload map. defaultBackupFileName builds a
 * timestamped name from nowMillis, using civilFromDays for the date part.
 */
package org.dortador.project.backup

import com.valriza.db.TeddDatabase
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import org.dortador.project.db.civilFromDays
import org.dortador.project.db.nowMillis
import org.dortador.project.sync.EntityKind
import org.dortador.project.sync.SyncEntityOps

/**
 * Read every row of every sync entity and serialise it as a JSON object.
 * Keys keep their insertion order.
 */
fun buildBackupJson(db: TeddDatabase): String {
    // The top level holds the export time, format version 1 and an entities object keyed by table
    // name, with one array per kind even when the array is empty.
    val root = buildJsonObject {
        put("exported_at", JsonPrimitive(nowMillis()))
        put("version", JsonPrimitive(1))
        put("entities", buildJsonObject {
            EntityKind.entries.forEach { kind ->
                val rows = SyncEntityOps.selectAllForExport(kind, db)
                putJsonArray(kind.tableName) {
                    rows.forEach { row ->
                        add(buildJsonObject {
                            put("id", row.id)
                            put("updated_at", JsonPrimitive(row.updatedAt))
                            put("is_deleted", JsonPrimitive(row.isDeleted))
                            // deleted_at is always present, written as JSON null when the row has
                            // no value.
                            if (row.deletedAt != null) {
                                put("deleted_at", JsonPrimitive(row.deletedAt!!))
                            } else {
                                put("deleted_at", JsonNull)
                            }
                            // Payload values become JSON primitives. Int widens to Long, other
                            // numbers such as a Float 1.5f become the double 1.5, and unknown
                            // types fall back to their toString text.
                            row.payload.forEach { (k, v) ->
                                put(k, when (v) {
                                    null -> JsonNull
                                    is Boolean -> JsonPrimitive(v)
                                    is Long -> JsonPrimitive(v)
                                    is Int -> JsonPrimitive(v.toLong())
                                    is Number -> JsonPrimitive(v.toDouble())
                                    is String -> JsonPrimitive(v)
                                    else -> JsonPrimitive(v.toString())
                                })
                            }
                        })
                    }
                }
            }
        })
    }
    // toString yields compact JSON with no indentation.
    return root.toString()
}

/**
 * Header lines are SQL comments, so the script can be run as is. Tables without rows produce no
 * section at all.
 */
fun buildBackupSql(db: TeddDatabase): String = buildString {
    appendLine("-- TEDD backup SQL dump")
    appendLine("-- exported_at = ${nowMillis()}")
    appendLine("-- entities = ${EntityKind.entries.size}")
    appendLine()
    EntityKind.entries.forEach { kind ->
        val rows = SyncEntityOps.selectAllForExport(kind, db)
        if (rows.isNotEmpty()) {
            appendLine("-- ── ${kind.tableName} (${rows.size} rows) ──")
            rows.forEach { row ->
                val cols = mutableListOf<Pair<String, Any?>>(
                    "id" to row.id,
                    "updated_at" to row.updatedAt,
                    "is_deleted" to (if (row.isDeleted) 1L else 0L),
                    "deleted_at" to row.deletedAt,
                )
                // Payload columns follow the four fixed ones. The column list and the values list
                // are built from the same pairs, so they stay aligned.
                row.payload.forEach { (k, v) -> cols += k to v }
                val colsSql = cols.joinToString(", ") { it.first }
                // Values as SQL literals: NULL, numbers as-is, booleans as 1/0, text quoted.
                val valsSql = cols.joinToString(", ") {
                    when (val v = it.second) {
                        null -> "NULL"
                        is Number -> v.toString()
                        is Boolean -> if (v) "1" else "0"
                        else -> "'" + v.toString().replace("'", "''") + "'"
                    }
                }
                // The table name is double-quoted as an identifier.
                appendLine("INSERT INTO \"${kind.tableName}\"($colsSql) VALUES ($valsSql);")
            }
            appendLine()
        }
    }
}

/**
 * Splits the current time into whole days and seconds within the day. For 90061 seconds, days is 1
 * and rem is 3661, giving 01:01:01, so the name ends in -010101.json after the date from
 * civilFromDays.
 */
fun defaultBackupFileName(): String {
    val instantSec = nowMillis() / 1_000
    val days = (instantSec / 86_400).toInt()
    var rem = (instantSec % 86_400).toInt()
    if (rem < 0) rem += 86_400
    val h = rem / 3_600
    val mi = (rem % 3_600) / 60
    val s = rem % 60
    val (y, mo, d) = civilFromDays(days)
    return "tedd-backup-${y.toString().padStart(4, '0')}" +
        "${mo.toString().padStart(2, '0')}" +
        "${d.toString().padStart(2, '0')}-" +
        "${h.toString().padStart(2, '0')}" +
        "${mi.toString().padStart(2, '0')}" +
        "${s.toString().padStart(2, '0')}.json"
}
