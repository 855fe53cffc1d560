/*
 * Translates between local rows and the server's JSON, using the field list SyncRegistry holds for
 * each server table. Local rows are RemoteRow payloads keyed by local column name. decode reads a
 * change's fields, deleted_at, hlc and version, and encode writes only the columns a row's payload
 * holds. Both rename columns through columnName and pass Uuid fields through the injected
 * converters, so ids move between namespaces in each direction. The text position field is
 * converted through Positions both ways.
 */
package org.dortador.project.sync

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.longOrNull

/** Convertit les lignes locales ↔ le format JSON du serveur. */
class WireCodec(
  /** Id local → id serveur. */
  private val toServerId: (String) -> String,
  /** Id serveur → id local. */
  private val toLocalId: (String) -> String,
) {
  /**
   * This is the default Json instance, used only to parse Json-typed text in encode.
   */
  private val json = Json

  fun decode(entity: EntityKind, localId: String, change: JsonObject): RemoteRow {
    val table = entity.serverName
    // getValue throws for a table with no registered fields.
    val fields = SyncRegistry.fields.getValue(table)
    // A missing fields object decodes as empty, so every registered column is still set, to null.
    val payload = (change["fields"]?.jsonObject ?: JsonObject(emptyMap()))
    val data = buildMap<String, Any?> {
      for (f in fields) {
        val col = columnName(table, f)
        val value = payload[f.name]
        this[col] = when {
          value is JsonNull || value == null -> null
          // `position` (texte serveur) → ordre entier local.
          f.name == "position" && f.type == WireType.Text ->
            Positions.decode((value as? JsonPrimitive)?.takeIf { it !is JsonNull }?.content)
          else -> when (f.type) {
            WireType.Text, WireType.Date -> (value as? JsonPrimitive)?.takeIf { it !is JsonNull }?.content
            // A non-numeric primitive, or an array or object, gives null instead of failing.
            WireType.Int, WireType.Instant -> (value as? JsonPrimitive)?.longOrNull
            // Booleans are stored as Long, with true becoming 1L; a non-boolean value gives null.
            WireType.Bool -> (value as? JsonPrimitive)?.booleanOrNull?.let { if (it) 1L else 0L }
            // A JSON string keeps its content. Any other value is stored as its JSON text, except
            // note and skill tag arrays: ["a","b"] becomes "a, b".
            WireType.Json -> (value as? JsonPrimitive)?.takeIf { it.isString }?.content
              ?: if (f.name == "tags" && table in listOf("note", "skill") && value is JsonArray)
                // Tableaux de tags → texte séparé par des virgules.
                value.joinToString(", ") {
                  (it as? JsonPrimitive)?.takeIf { p -> p !is JsonNull }?.content ?: it.toString()
                }
              else value.toString()
            // Server ids pass through toLocalId before they are stored.
            WireType.Uuid -> (value as? JsonPrimitive)?.takeIf { it !is JsonNull }?.content?.let(toLocalId)
          }
        }
      }
    }
    // A numeric deleted_at marks the row as deleted; a missing or unparsable one means not
    // deleted.
    val deletedAt = (change["deleted_at"] as? JsonPrimitive)?.longOrNull
    val hlc = (change["hlc"] as? JsonPrimitive)?.longOrNull ?: 0L
    // The second argument is the larger of the hlc milliseconds and deletedAt. For example, hlc
    // 65537 (1 << 16 | 1) gives 1, so a deletion at 5 yields 5. A missing hlc counts as 0.
    return RemoteRow(
      localId,
      maxOf(hlc shr HLC_COUNTER_BITS, deletedAt ?: 0L),
      deletedAt != null,
      deletedAt,
      data,
      (change["version"] as? JsonPrimitive)?.longOrNull,
    )
  }

  /**
   * Fields are written in SyncRegistry order, and every column present in the payload yields an
   * entry, even when its value is null.
   */
  fun encode(entity: EntityKind, row: RemoteRow): JsonObject {
    val table = entity.serverName
    val fields = SyncRegistry.fields.getValue(table)
    val entries = mutableMapOf<String, JsonElement>()
    for (f in fields) {
      val col = columnName(table, f)
      // Columns absent from the payload produce no key at all in the server object.
      if (!row.payload.containsKey(col)) continue
      entries[f.name] = if (f.name == "position" && f.type == WireType.Text) {
        // Ordre entier local → `position` (texte serveur).
        JsonPrimitive(Positions.encode((row.payload[col].toLong() ?: 0L)))
      } else {
      val raw = row.payload[col]
      if (raw == null) {
        // Nullable fields send JsonNull, and the others get a type default, e.g. Text gives "" and
        // Instant gives the row's updatedAt. Date and Uuid still send JsonNull.
        if (f.nullable) JsonNull else when (f.type) {
          WireType.Text -> JsonPrimitive("")
          WireType.Int -> JsonPrimitive(0L)
          WireType.Bool -> JsonPrimitive(false)
          WireType.Instant -> JsonPrimitive(row.updatedAt)
          WireType.Date, WireType.Uuid -> JsonNull
          WireType.Json -> JsonArray(emptyList())
        }
      } else when (f.type) {
        WireType.Text, WireType.Date -> JsonPrimitive(raw.toString())
        // A value toLong cannot convert, for example "abc", becomes JsonNull.
        WireType.Int, WireType.Instant -> raw.toLong()?.let { JsonPrimitive(it) } ?: JsonNull
        // Any other value is true only if its text is exactly "true". So 2 gives true, 0 gives
        // false and "yes" gives false.
        WireType.Bool -> JsonPrimitive(
          when (raw) {
            is Boolean -> raw
            is Number -> raw.toLong() != 0L
            else -> raw.toString() == "true"
          },
        )
        // Blank text sends an empty array. Text starting with [ or { that fails to parse falls
        // through to the comma split, so "a, b,,c" gives ["a","b","c"].
        WireType.Json -> {
          val text = raw.toString().trim()
          when {
            text.isEmpty() -> JsonArray(emptyList())
            // Texte JSON valide → envoyé tel quel (pas re-stringifié) ;
            // sinon liste séparée par des virgules → tableau de chaînes.
            else -> (if (text.startsWith("[") || text.startsWith("{"))
              runCatching { json.parseToJsonElement(text) }.getOrNull() else null)
              ?: JsonArray(text.split(',').map { it.trim() }.filter { s -> s.isNotEmpty() }.map { JsonPrimitive(it) })
          }
        }
        // Local ids go out through toServerId.
        WireType.Uuid -> JsonPrimitive(toServerId(raw.toString()))
      }
      }
    }
    return JsonObject(entries)
  }

  companion object {
    /** L'hlc est packé : `millis << 16 | compteur`. On décale pour réobtenir les millis. */
    const val HLC_COUNTER_BITS = 16

    /** Convertit une valeur brute en Long (null si non convertible). */
    private fun Any?.toLong(): Long? = when (this) {
      is Number -> this.toLong()
      is Boolean -> if (this) 1L else 0L
      is String -> this.toLongOrNull()
      else -> null
    }

    /**
     * Nom de colonne locale d'un champ serveur : `opening_balance` de `finance_account` ↔ `balance`.
     * Tous les autres champs gardent leur nom.
     */
    private fun columnName(table: String, field: WireField): String =
      when {
        // `position` (texte serveur) ↔ `order_index` local.
        field.name == "position" && field.type == WireType.Text -> "order_index"
        // Only this table renames opening_balance; the same field in any other table keeps its
        // name.
        table == "finance_account" && field.name == "opening_balance" -> "balance"
        else -> field.name
      }
  }
}
