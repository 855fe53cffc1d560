// Stand-in for the app's own server (the `/v1` contract of server/ServerApi.kt), not the real
// server: accounts with roles, tokens, sync pull/push with one global cursor, the WebSocket bell,
// admin users/stats, publications, site with photo slots and pages. Small and in memory, on ktor's
// CIO server; tests start it on 127.0.0.1 with port 0, and main() starts it for the app.
package stubs.server

import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.application.ApplicationCall
import io.ktor.server.application.install
import io.ktor.server.cio.CIO
import io.ktor.server.engine.EmbeddedServer
import io.ktor.server.engine.embeddedServer
import io.ktor.server.request.contentType
import io.ktor.server.request.receive
import io.ktor.server.request.receiveText
import io.ktor.server.response.respondText
import io.ktor.server.routing.Route
import io.ktor.server.routing.delete
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import io.ktor.server.routing.put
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
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

class TeddServerStub(
    /** Seed accounts: email, password, role. */
    accounts: List<Triple<String, String, String>>,
    /** Lifetime of an access token, in seconds. */
    private val expiresIn: Long = 900,
) {
    class Account(val id: String, val email: String, var password: String, var role: String) {
        val createdAt = System.currentTimeMillis()
        var quota = 100L * 1024 * 1024
        var lastSeen: Long? = null
        val devices = mutableMapOf<String, String>() // device id -> platform
    }
    private class Grant(val user: Account, val deviceId: String, val expiresAt: Long)
    private class Row(var seq: Long, var hlc: Long, var fields: JsonElement, var deletedAt: Long?)
    private class Bell(val userId: String, val deviceId: String, val socket: DefaultWebSocketServerSession)
    private class Fail(val status: HttpStatusCode, val code: String, message: String) : Exception(message)

    private val lock = Any()
    val accounts = accounts.map { (e, p, r) -> Account(UUID.randomUUID().toString(), e, p, r) }.toMutableList()
    private val access = mutableMapOf<String, Grant>()
    private val refresh = mutableMapOf<String, Grant>()
    private val rows = mutableMapOf<Triple<String, String, String>, Row>() // user, entity, id
    private var seq = 0L
    private val bells = CopyOnWriteArrayList<Bell>()
    private val publications = mutableListOf<JsonObject>()
    private val downloads = mutableMapOf<String, String>()
    private val photos = mutableMapOf<Int, Triple<String, ByteArray, Long>>() // type, bytes, received at
    private val visits = mutableListOf<Triple<String, String, Long>>() // path, visitor, time

    private lateinit var server: EmbeddedServer<*, *>
    var port = 0
        private set
    val url get() = "http://127.0.0.1:$port"

    fun start(port: Int = 0): TeddServerStub {
        server = embeddedServer(CIO, port = port, host = "127.0.0.1") {
            install(WebSockets)
            routing { routes() }
        }.start(wait = false)
        this.port = runBlocking { server.engine.resolvedConnectors().first().port }
        return this
    }

    fun stop() = server.stop(100, 500)

    /** WebSocket bells open now. */
    val bellsOpen: Int get() = bells.size

    /** A page of the public site opened by [visitor] (the site's beacon), counted in the stats. */
    fun visit(path: String, visitor: String, at: Long = now()) = synchronized(lock) { visits += Triple(path, visitor, at) }

    /** Rows kept for [email]'s account: entity/id -> deleted. */
    fun storedRows(email: String): Map<String, Boolean> = synchronized(lock) {
        val id = accounts.first { it.email == email }.id
        rows.filterKeys { it.first == id }.map { (k, r) -> "${k.second}/${k.third}" to (r.deletedAt != null) }.toMap()
    }

    private fun Route.routes() {
        post("/v1/auth/login") {
            reply {
                val b = body()
                val email = b.str("email")
                val a = synchronized(lock) { accounts.firstOrNull { it.email == email && it.password == b.str("password") } }
                    ?: throw Fail(HttpStatusCode.Unauthorized, "invalid_credentials", "E-mail ou mot de passe incorrect.")
                val device = b.str("device_id") ?: UUID.randomUUID().toString()
                synchronized(lock) { a.devices[device] = b.str("platform") ?: "" }
                tokens(a, device)
            }
        }
        post("/v1/auth/refresh") {
            reply {
                val rt = body().str("refreshToken")
                val g = synchronized(lock) { refresh.remove(rt) }
                    ?: throw Fail(HttpStatusCode.Unauthorized, "session_revoked", "Session fermée.")
                tokens(g.user, g.deviceId)
            }
        }
        post("/v1/auth/logout") {
            reply {
                val g = grant()
                synchronized(lock) { revoke { it.user === g.user && it.deviceId == g.deviceId } }
                ok()
            }
        }
        get("/v1/me") {
            reply {
                val g = grant()
                buildJsonObject {
                    put("user_id", g.user.id); put("device_id", g.deviceId)
                    put("email", g.user.email); put("role", g.user.role)
                }
            }
        }
        get("/v1/sync/pull") {
            reply {
                val g = grant()
                val after = call.request.queryParameters["after"]?.toLongOrNull() ?: 0L
                val limit = call.request.queryParameters["limit"]?.toIntOrNull() ?: 1000
                synchronized(lock) {
                    val newer = rows.filter { it.key.first == g.user.id && it.value.seq > after }
                        .entries.sortedBy { it.value.seq }
                    val page = newer.take(limit)
                    buildJsonObject {
                        put("changes", JsonArray(page.map { (k, r) ->
                            buildJsonObject {
                                put("entity", k.second); put("id", k.third); put("hlc", r.hlc)
                                put("fields", r.fields)
                                r.deletedAt?.let { put("deleted_at", it) }
                            }
                        }))
                        put("next_cursor", page.lastOrNull()?.value?.seq ?: after)
                        put("has_more", newer.size > page.size)
                    }
                }
            }
        }
        post("/v1/sync/push") {
            reply {
                val g = grant()
                var changed = false
                val changes = body()["changes"]!!.jsonArray
                val acks = synchronized(lock) {
                    changes.map { m ->
                        val o = m.jsonObject
                        val key = Triple(g.user.id, o.str("entity")!!, o.str("id")!!)
                        val hlc = o["hlc"]!!.jsonPrimitive.longOrNull ?: 0L
                        val row = rows[key]
                        val result = when {
                            o.str("op") == "delete" && row == null -> "rejected"
                            row != null && hlc < row.hlc -> "stale"
                            else -> {
                                changed = true
                                val r = row ?: Row(0, 0, JsonObject(emptyMap()), null).also { rows[key] = it }
                                r.seq = ++seq; r.hlc = hlc
                                if (o.str("op") == "delete") r.deletedAt = hlc shr 16
                                else { r.fields = o["fields"] ?: JsonObject(emptyMap()); r.deletedAt = null }
                                "applied"
                            }
                        }
                        buildJsonObject {
                            put("mutation_id", o.str("mutation_id")); put("result", result)
                            if (result == "rejected") put("reason", "not_found")
                        }
                    }
                }
                // The bell rings on the account's other devices.
                if (changed) bells.filter { it.userId == g.user.id && it.deviceId != g.deviceId }
                    .forEach { runCatching { it.socket.send(Frame.Text("""{"type":"bell"}""")) } }
                buildJsonObject { put("acks", JsonArray(acks)) }
            }
        }
        webSocket("/v1/ws") {
            var bell: Bell? = null
            try {
                for (frame in incoming) {
                    if (frame !is Frame.Text) continue
                    val msg = Json.parseToJsonElement(frame.readText()).jsonObject
                    if (msg.str("type") != "auth") continue
                    val g = synchronized(lock) { access[msg.str("token")]?.takeIf { it.expiresAt > now() } }
                    if (g == null) {
                        send(Frame.Text("""{"type":"error"}""")); break
                    }
                    if (bell == null) bells += Bell(g.user.id, g.deviceId, this).also { bell = it }
                    send(Frame.Text("""{"type":"ready"}"""))
                }
            } finally {
                bell?.let { bells -= it }
            }
        }
        adminRoutes()
        siteRoutes()
    }

    private fun Route.adminRoutes() {
        get("/v1/admin/users") {
            reply { supra(); synchronized(lock) { JsonArray(accounts.map { it.json() }) } }
        }
        post("/v1/admin/users") {
            reply {
                supra()
                val b = body()
                synchronized(lock) {
                    if (accounts.any { it.email == b.str("email") }) throw Fail(HttpStatusCode.Conflict, "email_taken", "Compte existant.")
                    Account(UUID.randomUUID().toString(), b.str("email")!!, b.str("password")!!, "user").also { accounts += it }.json()
                }
            }
        }
        post("/v1/admin/users/{id}/revoke") {
            reply { supra(); val a = account(); synchronized(lock) { revoke { it.user === a } }; ok() }
        }
        delete("/v1/admin/users/{id}") {
            reply { supra(); val a = account(); synchronized(lock) { revoke { it.user === a }; accounts -= a }; ok() }
        }
        put("/v1/admin/users/{id}/quota") {
            reply { supra(); val a = account(); a.quota = body()["bytes"]!!.jsonPrimitive.longOrNull ?: 0L; ok() }
        }
        get("/v1/admin/stats") {
            reply {
                supra()
                synchronized(lock) {
                    val t = now()
                    fun active(ms: Long) = accounts.count { (it.lastSeen ?: 0L) > t - ms }
                    buildJsonObject {
                        put("accounts", accounts.size)
                        put("active_today", active(86_400_000L)); put("active_7d", active(604_800_000L))
                        put("active_30d", active(2_592_000_000L))
                        put("online_now", bells.map { it.userId }.distinct().size)
                        put("devices", JsonArray(accounts.flatMap { it.devices.values }.groupingBy { it }.eachCount()
                            .map { (p, n) -> buildJsonObject { put("platform", p); put("devices", n) } }))
                        fun within(ms: Long) = visits.filter { it.third > t - ms }
                        put("site", buildJsonObject {
                            for ((key, ms) in listOf("today" to 86_400_000L, "7d" to 604_800_000L, "30d" to 2_592_000_000L)) {
                                put("views_$key", within(ms).size)
                                put("visitors_$key", within(ms).map { it.second }.distinct().size)
                            }
                            put("top_pages_30d", JsonArray(within(2_592_000_000L).groupingBy { it.first }.eachCount()
                                .entries.sortedByDescending { it.value }.take(10)
                                .map { (p, n) -> buildJsonObject { put("path", p); put("views", n) } }))
                        })
                    }
                }
            }
        }
    }

    private fun Route.siteRoutes() {
        get("/v1/publications") { reply { grant(); synchronized(lock) { JsonArray(publications.toList()) } } }
        get("/v1/publications/{id}") { reply { grant(); publication(call.parameters["id"]) } }
        post("/v1/publications") {
            reply {
                supra()
                val b = body()
                synchronized(lock) {
                    val old = publications.firstOrNull { it.str("slug") == b.str("slug") }
                    // A body with only a slug puts that publication back online.
                    if (b.str("markdown") == null && old != null) {
                        save(old, "published", old["content"]); return@reply ok()
                    }
                    save(old, "published", buildJsonObject { put("markdown", b.str("markdown")) }, b, "content")
                }
                ok()
            }
        }
        delete("/v1/publications/{id}") {
            reply { supra(); val p = publication(call.parameters["id"]); synchronized(lock) { save(p, "unpublished", p["content"]) }; ok() }
        }
        post("/v1/pages") {
            reply {
                supra()
                val b = body()
                synchronized(lock) {
                    val old = publications.firstOrNull { it.str("id") == b.str("id") || (it.str("slug") == b.str("slug") && it.str("lang") == b.str("lang")) }
                    save(old, if (b["published"]?.jsonPrimitive?.contentOrNull == "true") "published" else "draft", b, b, "page")
                }
                ok()
            }
        }
        get("/v1/pages/{slug}") {
            reply {
                grant()
                val lang = call.request.queryParameters["lang"]
                synchronized(lock) { publications.firstOrNull { it.str("slug") == call.parameters["slug"] && it.str("lang") == lang } }
                    ?: throw Fail(HttpStatusCode.NotFound, "not_found", "Introuvable.")
            }
        }
        get("/v1/site") { reply { grant(); site() } }
        put("/v1/site") {
            reply {
                supra()
                val b = body()
                synchronized(lock) { b.forEach { (k, v) -> downloads[k] = v.jsonPrimitive.content } }
                site()
            }
        }
        put("/v1/site/photos/{i}") {
            reply {
                supra()
                val bytes = call.receive<ByteArray>()
                synchronized(lock) { photos[call.parameters["i"]!!.toInt()] = Triple(call.request.contentType().toString(), bytes, now()) }
                ok()
            }
        }
        delete("/v1/site/photos/{i}") {
            reply { supra(); synchronized(lock) { photos.remove(call.parameters["i"]!!.toInt()) }; ok() }
        }
    }

    // --- helpers ---------------------------------------------------------------------------

    private suspend inline fun io.ktor.server.routing.RoutingContext.reply(block: () -> JsonElement) {
        val (status, body) = try {
            HttpStatusCode.OK to block()
        } catch (f: Fail) {
            f.status to buildJsonObject { put("error", buildJsonObject { put("code", f.code); put("message", f.message) }) }
        }
        call.respondText(body.toString(), ContentType.Application.Json, status)
    }

    private suspend fun io.ktor.server.routing.RoutingContext.body(): JsonObject =
        Json.parseToJsonElement(call.receiveText().ifBlank { "{}" }).jsonObject

    private fun io.ktor.server.routing.RoutingContext.grant(): Grant = grantOf(call)

    private fun grantOf(call: ApplicationCall): Grant {
        val token = call.request.headers["Authorization"]?.removePrefix("Bearer ")
        return synchronized(lock) {
            access[token]?.takeIf { it.expiresAt > now() }?.also { it.user.lastSeen = now() }
        } ?: throw Fail(HttpStatusCode.Unauthorized, "invalid_token", "Jeton invalide.")
    }

    private fun io.ktor.server.routing.RoutingContext.supra(): Grant = grant().also {
        if (it.user.role != "supra_user") throw Fail(HttpStatusCode.Forbidden, "forbidden", "Réservé au supra_user.")
    }

    /** The account named by the path's {id}: its id or its e-mail. */
    private fun io.ktor.server.routing.RoutingContext.account(): Account = synchronized(lock) {
        val id = call.parameters["id"]
        accounts.firstOrNull { it.id == id || it.email == id }
    } ?: throw Fail(HttpStatusCode.NotFound, "not_found", "Compte inconnu.")

    private fun publication(id: String?): JsonObject = synchronized(lock) {
        publications.firstOrNull { it.str("id") == id || it.str("slug") == id }
    } ?: throw Fail(HttpStatusCode.NotFound, "not_found", "Introuvable.")

    /** Writes a publication (a new one when [old] is null) with [status] and [content]. */
    private fun save(old: JsonObject?, status: String, content: JsonElement?, b: JsonObject = old!!, kind: String? = null) {
        val p = buildJsonObject {
            put("id", old?.str("id") ?: UUID.randomUUID().toString())
            put("source_kind", kind ?: old!!.str("source_kind")); put("source_id", old?.str("source_id") ?: "")
            put("slug", b.str("slug")); put("title", b.str("title") ?: "")
            put("status", status); put("published_at_ms", now())
            put("lang", b.str("lang") ?: "fr"); put("translation_key", b.str("translation_of") ?: "")
            put("content", content ?: JsonNull)
        }
        if (old != null) publications[publications.indexOf(old)] = p else publications += p
    }

    private fun site() = synchronized(lock) {
        buildJsonObject {
            put("downloads", JsonObject(downloads.mapValues { JsonPrimitive(it.value) }))
            put("photos", JsonArray(photos.map { (slot, p) ->
                buildJsonObject { put("slot", slot); put("content_type", p.first); put("size_bytes", p.second.size); put("updated_at_ms", p.third) }
            }))
        }
    }

    private fun tokens(a: Account, device: String): JsonObject = synchronized(lock) {
        val g = Grant(a, device, now() + expiresIn * 1000)
        val at = UUID.randomUUID().toString()
        val rt = UUID.randomUUID().toString()
        access[at] = g; refresh[rt] = g
        a.lastSeen = now()
        buildJsonObject {
            put("user_id", a.id); put("device_id", device); put("access_token", at)
            put("expires_in", expiresIn); put("refresh_token", rt); put("role", a.role)
        }
    }

    private fun revoke(which: (Grant) -> Boolean) {
        access.values.removeIf(which); refresh.values.removeIf(which)
    }

    private fun Account.json() = buildJsonObject {
        put("id", id); put("email", email); put("role", role); put("created_at_ms", createdAt)
        put("devices", devices.size); lastSeen?.let { put("last_seen_ms", it) }
        put("storage_used_bytes", 0); put("storage_limit_bytes", quota)
    }

    private fun ok() = buildJsonObject { put("ok", true) }
    private fun now() = System.currentTimeMillis()
    private fun JsonObject.str(key: String) = (this[key] as? JsonPrimitive)?.contentOrNull

    companion object {
        /** Starts the stand-in with a supra_user and a user; port from the first argument (0 = any). */
        @JvmStatic
        fun main(args: Array<String>) {
            val stub = TeddServerStub(listOf(
                Triple("supra@tedd.local", "supra-pass", "supra_user"),
                Triple("lea@tedd.local", "lea-pass", "user"),
            )).start(args.firstOrNull()?.toInt() ?: 0)
            println("TEDD_SERVER_URL=${stub.url}")
            Thread.currentThread().join()
        }
    }
}
