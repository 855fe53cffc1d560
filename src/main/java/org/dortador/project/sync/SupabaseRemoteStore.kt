/*
 * Connects the sync layer to Supabase tables. pull reads one page of rows past a received_seq
 * cursor and splits each JSON row into system fields and a payload map. push does the reverse and
 * upserts the whole batch, and count asks the server for an exact row total without fetching rows.
 * The reservedColumns set is used in both directions, so system columns never appear inside a
 * payload. createClient sets the 30-second timeouts that apply to every request made through the
 * client.
 */
package org.dortador.project.sync

import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.annotations.SupabaseInternal
import io.github.jan.supabase.auth.Auth
import io.github.jan.supabase.createSupabaseClient
import io.github.jan.supabase.postgrest.Postgrest
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns
import io.github.jan.supabase.postgrest.query.Count
import io.github.jan.supabase.postgrest.query.Order
import io.github.jan.supabase.realtime.Realtime
import io.ktor.client.plugins.HttpTimeout
import java.util.concurrent.CancellationException
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.long
import kotlinx.serialization.json.longOrNull

/**
 * [RemoteStore] over Supabase PostgREST. Build a client with [createClient].
 */
class SupabaseRemoteStore(private val client: SupabaseClient) : RemoteStore {

    /** Reserved columns that pull() must not feed back into payload. */
    private val reservedColumns = setOf("id", "updated_at", "is_deleted", "deleted_at", "synced_at", "received_seq")

    /**
     * Same value as the limit applied in pull, so a page of exactly 1000 rows is a full page.
     */
    override val pullPageSize: Int?
        get() = PULL_PAGE

    suspend fun ping() {
        val builder = client.from(EntityKind.Organization.tableName)
        builder.select(Columns.ALL) {
            // No stored Long can exceed Long.MAX_VALUE, so the decoded list is empty and the call
            // only succeeds or throws on the request itself.
            filter { gt("updated_at", Long.MAX_VALUE) } // always-empty probe
        }.decodeList<JsonObject>()
    }

    /**
     * For example, a checkpoint of 150_000_000_000 becomes 0 and the pull starts from the first
     * row, while a checkpoint of 42 stays 42.
     */
    override suspend fun pull(kind: EntityKind, sinceSeq: Long): List<RemoteRow> {
        // Pages by received_seq; a checkpoint above the ceiling restarts from zero.
        val safeSeq = if (sinceSeq > SafeSeqCeiling) 0L else sinceSeq

        val result: List<JsonObject> = try {
            client.from(kind.tableName).select(Columns.ALL) {
                filter {
                    gt("received_seq", safeSeq)
                }
                // Ascending order with a limit means the last row of each page carries the highest
                // received_seq in that page.
                order(column = "received_seq", order = Order.ASCENDING)
                limit(PULL_PAGE.toLong())
            }.decodeList<JsonObject>()
        } catch (e: Exception) {
            // Fallback: if the error mentions received_seq, use an updated_at cursor instead.
            if (e is CancellationException) throw e
            // Cancellation is rethrown first so coroutine cancellation is never treated as a
            // column error. After that, only a message containing "received_seq" leads to the
            // updated_at query; any other error is rethrown.
            val isUndefinedColumn = e.message?.contains("received_seq") == true
            if (!isUndefinedColumn) throw e
            client.from(kind.tableName).select(Columns.ALL) {
                filter {
                    // This query has no limit and compares updated_at with the unclamped sinceSeq.
                    gt("updated_at", sinceSeq)
                }
                order(column = "updated_at", order = Order.ASCENDING)
            }.decodeList<JsonObject>()
        }

        return result.map { row ->
            val id = (row["id"] as? JsonPrimitive)?.contentOrNull.orEmpty()
            // A missing or non-numeric updated_at becomes 0.
            val updatedAt = (row["updated_at"] as? JsonPrimitive)?.longOrNull ?: 0L
            // Accepts a JSON boolean or the number 1, so true and 1 give true, while 0, other
            // values or a missing column give false.
            val isDeleted = (row["is_deleted"] as? JsonPrimitive)?.let { prim ->
                prim.booleanOrNull ?: (prim.longOrNull == 1L)
            } ?: false
            // deletedAt and receivedSeq stay null when the column is absent or not an integer.
            val deletedAt = (row["deleted_at"] as? JsonPrimitive)?.longOrNull
            val receivedSeq = (row["received_seq"] as? JsonPrimitive)?.longOrNull

            // Build payload by excluding reserved columns
            val payload = row.filterKeys { it !in reservedColumns }
                .mapValues { (_, v) ->
                    when (v) {
                        is JsonNull -> null
                        is JsonPrimitive -> when {
                            // The checks read the text content, so the quoted strings "true" and
                            // "42" also become Boolean and Long. A value such as 1.5 stays the
                            // String "1.5", and nested objects or arrays are kept as their JSON
                            // text.
                            v.booleanOrNull != null -> v.boolean
                            v.longOrNull != null -> v.long
                            else -> v.contentOrNull
                        }
                        else -> v.toString()
                    }
                }

            RemoteRow(
                id = id,
                updatedAt = updatedAt,
                isDeleted = isDeleted,
                deletedAt = deletedAt,
                payload = payload,
                receivedSeq = receivedSeq,
            )
        }
    }

    override suspend fun push(kind: EntityKind, rows: List<RemoteRow>) {
        // An empty list returns without sending a request.
        if (rows.isEmpty()) return

        // One JsonObject per row; reserved columns in the payload are not sent.
        val dynamicBatch = rows.map { row ->
            buildJsonObject {
                // System columns are written from the row's own fields, and reserved keys in the
                // payload are skipped, so these values cannot be overwritten.
                put("id", JsonPrimitive(row.id))
                put("updated_at", JsonPrimitive(row.updatedAt))
                // Sent as 1 or 0, and pull reads back either this form or a JSON boolean.
                put("is_deleted", JsonPrimitive(if (row.isDeleted) 1L else 0L))
                if (row.deletedAt != null) {
                    put("deleted_at", JsonPrimitive(row.deletedAt))
                } else {
                    // The deleted_at key is always present and is null when the row has no
                    // deletion time.
                    put("deleted_at", JsonNull)
                }
                // Add payload columns (excluding reserved)
                row.payload.forEach { (k, v) ->
                    if (k !in reservedColumns) {
                        // An Int such as 7 is widened to Long 7, other Numbers such as 2.5f become
                        // Double 2.5, and unknown types are sent as their toString text.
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
                }
            }
        }

        // All rows go to the table in one upsert request.
        client.from(kind.tableName).upsert(dynamicBatch)
    }

    override suspend fun count(kind: EntityKind): Long? {
        val response = client.from(kind.tableName).select(Columns.ALL) {
            // With head set, no row bodies are returned. countOrNull yields the exact total or
            // null when the response carries no count.
            head = true
            count(Count.EXACT)
        }.countOrNull()
        return response
    }

    companion object {
        /** Page size for pull. */
        const val PULL_PAGE = 1000

        /** Checkpoints above this value restart the received_seq cursor from zero. */
        private const val SafeSeqCeiling = 100_000_000_000L

        /** Builds a Supabase client with Postgrest, Auth and Realtime installed. */
        @OptIn(SupabaseInternal::class)
        fun createClient(url: String, anonKey: String): SupabaseClient = createSupabaseClient(
            supabaseUrl = url,
            supabaseKey = anonKey,
        ) {
            install(Postgrest)
            install(Auth)
            install(Realtime)
            httpConfig {
                install(HttpTimeout) {
                    // Connect, whole-request and socket-idle limits are each 30 seconds.
                    connectTimeoutMillis = 30_000
                    requestTimeoutMillis = 30_000
                    socketTimeoutMillis = 30_000
                }
            }
        }
    }
}
