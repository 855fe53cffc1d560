package org.dortador.project.sync

import androidx.compose.runtime.internal.StabilityInferred
import com.valriza.db.TeddDatabase
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put
import org.dortador.project.server.ServerException
import org.dortador.project.server.ServerSession
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid

/**
 * [RemoteStore] backed by the server's change gateway: writes go out as one
 * batch of mutations per push, and reads page through the change feed.
 *
 * Server-side IDs are canonical UUIDs. Local IDs that aren't UUIDs are
 * mapped to a derived UUID, and the mapping is remembered so pulled rows
 * can be turned back into their local IDs. Pomodoro day rows use an ID
 * derived from their local day, so every device addresses the same row.
 */
@OptIn(ExperimentalUuidApi::class)
@StabilityInferred(parameters = 0)
class RustRemoteStore(
    private val session: ServerSession,
    private val db: TeddDatabase,
) : RemoteStore {
    private val kindsByServerName = EntityKind.entries.associateBy { it.serverName }

    private val codec =
        WireCodec(
            { localId: String ->
                if (ServerIds.isUuid(localId)) {
                    // UUIDs are lowercased so that case variants of one ID address the same server
                    // row.
                    localId.lowercase()
                } else {
                    ServerIds.derive(localId).also {
                        // The mapping is stored at encode time, so later pulls can turn the
                        // derived UUID back into the local ID.
                        db.serverIdMapQueries.remember(it, localId)
                    }
                }
            },
            { serverId: String ->
                db.serverIdMapQueries.lookup(serverId).executeAsOneOrNull() ?: serverId
            },
        )

    // Per-kind pulls aren't used: everything comes through [pullAll].
    override suspend fun pull(
        kind: EntityKind,
        sinceCursor: Long,
    ): List<RemoteRow> = emptyList()

    /**
     * Reads every change after [afterCursor]. A `resync_required` error for
     * a non-zero cursor falls back to one full read from zero.
     */
    override suspend fun pullAll(afterCursor: Long): GlobalPull {
        return try {
            readAll(afterCursor)
        } catch (e: ServerException) {
            // Only one fallback is tried. Other errors, or a resync already starting from zero,
            // are rethrown, so a failed full read never loops.
            if (e.code != "resync_required" || afterCursor == 0L) throw e
            readAll(0L)
        }
    }

    /**
     * Pages through the gateway until the server reports no more changes.
     */
    private suspend fun readAll(since: Long): GlobalPull {
        val byKind = mutableMapOf<EntityKind, MutableList<RemoteRow>>()
        var cursor = since
        while (true) {
            val page = session.authed { api, token ->
                api.pull(token, cursor, 1000)
            }
            val changes = page["changes"]?.jsonArray ?: emptyList()
            for (change in changes) {
                val entry = change.jsonObject
                // Changes with no entity, an unknown entity or no ID are skipped without error.
                val kind = kindsByServerName[entry["entity"]?.jsonPrimitive?.contentOrNull ?: continue] ?: continue
                val uuid = entry["id"]?.jsonPrimitive?.contentOrNull ?: continue
                if (kind == EntityKind.PomodoroSession) {
                    entry["fields"]?.jsonObject?.get("date_start")?.jsonPrimitive?.contentOrNull
                        ?.let { day ->
                            val source = "pom-day-$day"
                            // The mapping is only recorded when the ID really was derived from
                            // this day. A row with any other UUID keeps its server ID locally.
                            if (ServerIds.derive(source) == uuid.lowercase()) {
                                db.serverIdMapQueries.remember(uuid.lowercase(), source)
                            }
                        }
                }
                val entityId = when (kind) {
                    // Singletons always decode to fixed local IDs, because on the server they are
                    // keyed by the user ID.
                    EntityKind.UserProfile -> "me"
                    EntityKind.TimerState -> "current"
                    else -> db.serverIdMapQueries.lookup(uuid).executeAsOneOrNull() ?: uuid
                }
                byKind.getOrPut(kind) { mutableListOf() }.add(codec.decode(kind, entityId, entry))
            }
            // If `next_cursor` is missing, the cursor stays where it was. The returned cursor is
            // the one from the last page read.
            cursor = page["next_cursor"]?.jsonPrimitive?.longOrNull ?: cursor
            // Only an explicit `true` fetches another page. A missing or non-boolean `has_more`
            // ends the read.
            if (page["has_more"]?.jsonPrimitive?.booleanOrNull != true) break
        }
        return GlobalPull(byKind, cursor)
    }

    override suspend fun push(kind: EntityKind, rows: List<RemoteRow>) {
        // An empty batch sends no request.
        if (rows.isEmpty()) return

        // Each mutation is stamped with its own ID, so a rejection ack can be
        // mapped straight back to the local row it came from.
        val byMutationId = mutableMapOf<String, RemoteRow>()
        val mutations = mutableListOf<JsonObject>()
        for (row in rows) {
            val encodedId = when (kind) {
                // Per-user singletons are keyed by the owner's user ID.
                EntityKind.UserProfile, EntityKind.TimerState -> session.userId
                else ->
                    if (ServerIds.isUuid(row.id)) {
                        row.id.lowercase()
                    } else {
                        ServerIds.derive(row.id).also {
                            db.serverIdMapQueries.remember(it, row.id)
                        }
                    }
            }
            // The low 16 bits of the HLC are left at zero, so the tombstone can sit one tick after
            // its upsert at the same time. For example, updatedAt 5 gives hlc 327680 and the
            // delete goes out at 327681.
            val hlc = row.updatedAt shl 16
            // A deleted row is first sent as an upsert, then tombstoned one
            // HLC tick later.
            if (row.isDeleted) {
                val revivalId = Uuid.random().toString()
                // The revival and the tombstone both map back to this row, so a `not_found` on
                // either one is dropped as already gone.
                byMutationId[revivalId] = row
                mutations.add(
                    buildJsonObject {
                        put("mutation_id", revivalId)
                        put("entity", kind.serverName)
                        put("id", encodedId)
                        put("hlc", JsonPrimitive(hlc))
                        put("op", "upsert")
                        put("fields", codec.encode(kind, row))
                    },
                )
            }
            val mutationId = Uuid.random().toString()
            byMutationId[mutationId] = row
            mutations.add(
                buildJsonObject {
                    put("mutation_id", mutationId)
                    put("entity", kind.serverName)
                    put("id", encodedId)
                    put("hlc", JsonPrimitive(if (row.isDeleted) hlc + 1L else hlc))
                    if (row.isDeleted) {
                        put("op", "delete")
                    } else {
                        put("op", "upsert")
                        put("fields", codec.encode(kind, row))
                    }
                },
            )
        }
        val batch = JsonArray(mutations)

        val response = session.authed { api, token -> api.push(token, batch) }
        val rejections = (response["acks"]?.jsonArray ?: emptyList()).mapNotNull { element ->
            val ack = element.jsonObject
            // Acks that aren't rejections, or whose mutation ID isn't from this batch, are
            // ignored.
            if (ack["result"]?.jsonPrimitive?.contentOrNull != "rejected") return@mapNotNull null
            val row = ack["mutation_id"]?.jsonPrimitive?.contentOrNull
                ?.let { byMutationId[it] } ?: return@mapNotNull null
            // A rejection without a reason counts as an invalid value.
            val reason = ack["reason"]?.jsonPrimitive?.contentOrNull ?: "invalid"
            // Deleting a row the server doesn't know is not a failure: it's
            // already gone.
            if (row.isDeleted && reason == "not_found") return@mapNotNull null
            row.id to reason
        }
        if (rejections.isNotEmpty()) {
            // The message gives the total count but explains only the first rejection.
            val (firstId, firstReason) = rejections.first()
            val cause = when (firstReason) {
                "unknown_entity" -> "entit\u00e9 inconnue"
                "cycle" -> "boucle dans une arborescence"
                "not_found" -> "ligne inconnue"
                "missing_parent" -> "parent absent du serveur"
                "invalid" -> "valeur invalide"
                else -> firstReason
            }
            error("${rejections.size} ligne(s) refus\u00e9e(s) par le serveur : $cause (par exemple $firstId)")
        }
    }
}

val EntityKind.serverName: String
    get() = when (this) {
        // Only ProjectStatus uses a different name on the server; every other kind uses its table
        // name.
        EntityKind.ProjectStatus -> "project_status"
        else -> tableName
    }
