package org.dortador.project.core

import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Order
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import kotlinx.serialization.json.put

/**
 * JournalTransport du cœur, branché sur la table Postgres `tedd_event` via supabase-kt.
 *
 * Chaque enveloppe est stockée dans la colonne `envelope`, accompagnée des colonnes
 * id, device_id, user_id et timestamp_ms. La colonne `global_offset` sert de curseur :
 * la lecture renvoie les lignes de l'utilisateur dont `global_offset` > after, triées
 * par `global_offset` croissant. La publication est un UPSERT qui ignore les doublons
 * (id = clé de conflit).
 */
class SupabaseJournalTransport(
    private val client: SupabaseClient,
    private val userId: String,
) : CoreJournalTransport {

    override suspend fun fetchAfter(afterGlobalOffset: Long): List<String> {
        val rows = client.from("tedd_event").select {
            filter {
                eq("user_id", userId)
                gt("global_offset", afterGlobalOffset)
            }
            order("global_offset", Order.ASCENDING)
        }.decodeList<JsonObject>()
        // Rows without a numeric global_offset or a string envelope are dropped. The envelope is
        // inserted unquoted, so it must itself be JSON text, e.g.
        // {"global_offset":7,"envelope":{...}}.
        return rows.mapNotNull { row ->
            row["global_offset"]?.jsonPrimitive?.long?.let { offset ->
                row["envelope"]?.jsonPrimitive?.contentOrNull?.let { envelope ->
                    "{\"global_offset\":$offset,\"envelope\":$envelope}"
                }
            }
        }
    }

    override suspend fun publish(events: List<String>): List<String> {
        // An empty batch makes no network call.
        if (events.isEmpty()) return emptyList()
        val rows = events.mapNotNull { raw ->
            // Les colonnes indexées sont extraites de l'enveloppe ; l'enveloppe complète
            // est stockée telle quelle dans `envelope`.
            val id = jsonField(raw, "event_id") ?: return@mapNotNull null
            buildJsonObject {
                put("id", id)
                // Missing fields fall back to "inconnu", this transport's userId, and timestamp 0;
                // timestamp 0 is also used when the value is not a whole number.
                put("device_id", jsonField(raw, "device_id") ?: "inconnu")
                put("user_id", jsonField(raw, "user_id") ?: userId)
                put("timestamp_ms", jsonField(raw, "timestamp_ms")?.toLongOrNull() ?: 0L)
                put("envelope", raw)
            }
        }
        // If every envelope was skipped, no request is sent.
        if (rows.isEmpty()) return emptyList()
        val returned = client.from("tedd_event").upsert(rows) {
            onConflict = "id"
            // With duplicates ignored, Postgres returns only newly inserted rows, so already known
            // ids are absent from the result.
            ignoreDuplicates = true
            select()
        }.decodeList<JsonObject>()
        return returned.mapNotNull { row ->
            row["global_offset"]?.jsonPrimitive?.long?.let { offset ->
                row["envelope"]?.jsonPrimitive?.contentOrNull?.let { envelope -> "{\"global_offset\":$offset,\"envelope\":$envelope}" }
            }
        }
    }
}
