/*
 * Runs an HTTP server on a free loopback port for sign-in tests, and builds a ServerSession that
 * talks to it and keeps its state in the repositories' preferences. A single handler answers every
 * path under /v1/, and close stops the server without delay.
 */
package org.dortador.project.ui

import com.sun.net.httpserver.HttpServer
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import org.dortador.project.db.TeddRepositories
import org.dortador.project.server.PreferencesServerStore
import org.dortador.project.server.ServerSession
import java.net.InetSocketAddress

/** A local server whose /v1/auth/login takes [password] only, and a session pointed at it. */
class TestServer(private val password: String, role: String = "user") : AutoCloseable {
    /**
     * Port 0 lets the system pick a free port, which url reads back.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/v1/") { ex ->
            val body = ex.requestBody.readBytes().decodeToString()
            // Login succeeds only on that path, when the body holds the password as a quoted JSON
            // string; anything else gets the error body with status 401.
            val ok = ex.requestURI.path == "/v1/auth/login" && body.contains("\"$password\"")
            val reply = if (ok) {
                """{"user_id":"u1","device_id":"d1","access_token":"a","expires_in":3600,"refresh_token":"r","role":"$role"}"""
            } else {
                """{"error":{"code":"invalid_credentials","message":"refusé"}}"""
            }.toByteArray()
            ex.responseHeaders.add("Content-Type", "application/json")
            // The length sent is the byte count of the encoded reply, not its character count.
            ex.sendResponseHeaders(if (ok) 200 else 401, reply.size.toLong())
            ex.responseBody.use { it.write(reply) }
        }
        start()
    }
    val url = "http://127.0.0.1:${server.address.port}"

    fun session(repos: TeddRepositories) =
        ServerSession(HttpClient(OkHttp), PreferencesServerStore(repos.preferences), "test", "android", url, now = { System.currentTimeMillis() })

    override fun close() = server.stop(0)
}
