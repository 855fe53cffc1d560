// Stand-in for a Supabase project, not Supabase itself: the PostgREST subset the app sends
// (select with gt/eq filters, order, limit, HEAD count=exact, upsert with on_conflict and
// ignore-duplicates, returned rows), a server-assigned received_seq on every written row and a
// global_offset on each new tedd_event, and the Realtime websocket (channel join, heartbeat,
// postgres_changes INSERT/UPDATE events). Anon key only. In memory, on ktor's CIO server; tests start
// it on 127.0.0.1 with port 0, and main() starts it for the app.
package stubs.supabase

import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.server.application.ApplicationCall
import io.ktor.server.application.install
import io.ktor.server.cio.CIO
import io.ktor.server.engine.EmbeddedServer
import io.ktor.server.engine.embeddedServer
import io.ktor.server.request.receiveText
import io.ktor.server.response.header
import io.ktor.server.response.respond
import io.ktor.server.response.respondText
import io.ktor.server.routing.route
import io.ktor.server.routing.routing
import io.ktor.server.websocket.DefaultWebSocketServerSession
import io.ktor.server.websocket.WebSockets
import io.ktor.server.websocket.webSocket
import io.ktor.websocket.Frame
import io.ktor.websocket.readText
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import java.time.Instant
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps each table as an in-memory list guarded by one lock, serves REST reads and upserts from
 * it, and after a write pushes the new and old row to each realtime join whose postgres_changes
 * config names that table. Rows get an increasing received_seq while the lock is held, and
 * notifications are sent only after it is released.
 */
class SupabaseStub(private val anonKey: String) {
    private class Join(val socket: DefaultWebSocketServerSession, val topic: String, val tables: Map<String, Int>)

    private val lock = Any()
    private val tables = mutableMapOf<String, MutableList<JsonObject>>()
    private var seq = 0L
    private var offset = 0L
    private val joins = CopyOnWriteArrayList<Join>()

    private lateinit var server: EmbeddedServer<*, *>
    var port = 0
        private set
    val url get() = "http://127.0.0.1:$port"

    /** Channels joined on the realtime socket now. */
    val channelsJoined: Int get() = joins.size

    /** Rows of [table], as stored. */
    fun rows(table: String): List<JsonObject> = synchronized(lock) { tables[table].orEmpty().toList() }

    fun start(port: Int = 0): SupabaseStub {
        server = embeddedServer(CIO, port = port, host = "127.0.0.1") {
            install(WebSockets)
            routing {
                route("/rest/v1/{table}") {
                    handle { rest(call) }
                }
                webSocket("/realtime/v1/websocket") {
                    if (call.request.queryParameters["apikey"] != anonKey) return@webSocket
                    try {
                        for (frame in incoming) if (frame is Frame.Text) realtime(this, Json.parseToJsonElement(frame.readText()).jsonObject)
                    } finally {
                        joins.removeIf { it.socket === this }
                    }
                }
            }
        }.start(wait = false)
        this.port = runBlocking { server.engine.resolvedConnectors().first().port }
        return this
    }

    fun stop() = server.stop(100, 500)

    private suspend fun rest(call: ApplicationCall) {
        if (call.request.headers["apikey"] != anonKey) {
            return call.respondText("""{"message":"Invalid API key"}""", ContentType.Application.Json, HttpStatusCode.Unauthorized)
        }
        val table = call.parameters["table"]!!
        val prefer = call.request.headers["Prefer"].orEmpty()
        val params = call.request.queryParameters
        when (call.request.local.method) {
            HttpMethod.Get, HttpMethod.Head -> {
                val all = synchronized(lock) { tables[table].orEmpty().toList() }
                var rows = all.filter { row ->
                    params.entries().filter { it.key !in setOf("select", "order", "limit", "offset", "columns") }
                        .all { (col, values) -> values.all { matches(row[col], it) } }
                }
                params["order"]?.split('.')?.let { (col, dir) ->
                    rows = rows.sortedWith { a, b -> compare(a[col], b[col]) }.let { if (dir == "desc") it.reversed() else it }
                }
                // The offset parameter is left out of filtering but never applied, unlike
                // PostgREST, which skips that many rows.
                params["limit"]?.toInt()?.let { rows = rows.take(it) }
                // The total after the slash counts rows after limit, whereas PostgREST reports all
                // matching rows.
                if ("count=exact" in prefer) call.response.header("Content-Range", "0-${rows.size - 1}/${rows.size}")
                if (call.request.local.method == HttpMethod.Head) call.respond(HttpStatusCode.OK)
                else call.respondText(JsonArray(rows).toString(), ContentType.Application.Json)
            }
            HttpMethod.Post -> {
                val body = Json.parseToJsonElement(call.receiveText())
                val key = params["on_conflict"] ?: "id"
                val written = mutableListOf<Pair<JsonObject, JsonObject?>>() // new, old
                synchronized(lock) {
                    val rows = tables.getOrPut(table) { mutableListOf() }
                    for (e in (body as? JsonArray ?: JsonArray(listOf(body)))) {
                        val row = e.jsonObject
                        val i = rows.indexOfFirst { it[key] == row[key] }
                        // Without ignore-duplicates, a matching key merges into the old row even
                        // with no resolution=merge-duplicates, where PostgREST would reject the
                        // duplicate insert.
                        if (i >= 0 && "resolution=ignore-duplicates" in prefer) continue
                        val old = rows.getOrNull(i)
                        val fields = (old ?: JsonObject(emptyMap())) + row + ("received_seq" to JsonPrimitive(++seq)) +
                            (if (table == "tedd_event" && old == null) mapOf("global_offset" to JsonPrimitive(++offset)) else emptyMap())
                        val new = JsonObject(fields)
                        if (old != null) rows[i] = new else rows += new
                        written += new to old
                    }
                }
                for ((new, old) in written) notify(table, new, old)
                val out = if ("return=representation" in prefer) JsonArray(written.map { it.first }).toString() else ""
                call.respondText(out, ContentType.Application.Json, HttpStatusCode.Created)
            }
            else -> call.respond(HttpStatusCode.MethodNotAllowed)
        }
    }

    /** A PostgREST filter value: `gt.N` or `eq.V`. */
    private fun matches(value: JsonElement?, filter: String): Boolean {
        val op = filter.substringBefore('.')
        val arg = JsonPrimitive(filter.substringAfter('.'))
        // Operators other than eq and gt match any row here, whereas PostgREST applies its other
        // operators such as lt or neq.
        return when (op) {
            "eq" -> compare(value, arg) == 0
            "gt" -> value != null && value !is JsonNull && compare(value, arg) > 0
            else -> true
        }
    }

    private fun compare(a: JsonElement?, b: JsonElement?): Int {
        val x = (a as? JsonPrimitive)?.contentOrNull
        val y = (b as? JsonPrimitive)?.contentOrNull
        val nx = x?.toBigDecimalOrNull()
        val ny = y?.toBigDecimalOrNull()
        return if (nx != null && ny != null) nx.compareTo(ny) else compareValues(x, y)
    }

    private suspend fun realtime(socket: DefaultWebSocketServerSession, msg: JsonObject) {
        val topic = msg["topic"]!!.jsonPrimitive.content
        val ref = msg["ref"] ?: JsonNull
        var response: JsonObject = JsonObject(emptyMap())
        when (msg["event"]?.jsonPrimitive?.contentOrNull) {
            "phx_join" -> {
                // Each asked postgres_changes filter comes back with the id its events carry.
                val asked = msg["payload"]?.jsonObject?.get("config")?.jsonObject?.get("postgres_changes")?.jsonArray.orEmpty()
                val given = asked.mapIndexed { i, c -> JsonObject(c.jsonObject + ("id" to JsonPrimitive(i + 1))) }
                joins += Join(socket, topic, given.associate { it["table"]!!.jsonPrimitive.content to it["id"]!!.jsonPrimitive.content.toInt() })
                response = buildJsonObject { put("postgres_changes", JsonArray(given)) }
            }
            "phx_leave" -> joins.removeIf { it.socket === socket && it.topic == topic }
        }
        socket.send(Frame.Text(message(topic, "phx_reply", buildJsonObject { put("status", "ok"); put("response", response) }, ref)))
    }

    private suspend fun notify(table: String, new: JsonObject, old: JsonObject?) {
        for (j in joins) {
            // Only the table name is checked, so the event and filter in the join config are
            // ignored, unlike the Supabase Realtime server.
            val id = j.tables[table] ?: continue
            val data = buildJsonObject {
                put("schema", "public"); put("table", table)
                put("type", if (old == null) "INSERT" else "UPDATE")
                put("record", new); old?.let { put("old_record", it) }
                put("columns", JsonArray(emptyList())); put("commit_timestamp", Instant.now().toString())
            }
            val payload = buildJsonObject { put("ids", JsonArray(listOf(JsonPrimitive(id)))); put("data", data) }
                        runCatching { j.socket.send(Frame.Text(message(j.topic, "postgres_changes", payload, JsonNull))) }
        }
    }

    private fun message(topic: String, event: String, payload: JsonObject, ref: JsonElement) = buildJsonObject {
        put("topic", topic); put("event", event); put("payload", payload); put("ref", ref)
    }.toString()

    companion object {
        /** Starts the stand-in; arguments: anon key, port (0 = any). */
        @JvmStatic
        fun main(args: Array<String>) {
            val stub = SupabaseStub(args.getOrElse(0) { "anon" }).start(args.getOrNull(1)?.toInt() ?: 0)
            println("supabase_url=${stub.url}")
            Thread.currentThread().join()
        }
    }
}
