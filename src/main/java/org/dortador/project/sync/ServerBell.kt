/*
 * Keeps a WebSocket open to the session's server and calls onBell for each "bell" message,
 * reconnecting on its own after drops and errors. start launches loop in the given scope, and loop
 * calls listen again and again. Each listen connects, authenticates, renews the token in the
 * background and reads frames until the socket closes, goes silent or reports an error. live turns
 * true on "ready" and false whenever a connection ends or stop runs.
 */
package org.dortador.project.sync

import io.ktor.client.HttpClient
import io.ktor.client.plugins.websocket.webSocket
import io.ktor.websocket.Frame
import io.ktor.websocket.readText
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.dortador.project.server.ServerSession

class ServerBell(
    private val http: HttpClient,
    private val session: ServerSession,
    private val scope: CoroutineScope,
    private val onBell: suspend () -> Unit,
) {
    private val _live = MutableStateFlow(false)
    val live: StateFlow<Boolean> = _live
    /**
     * Non-null from start until stop; start checks it so a second call does not launch a second
     * loop.
     */
    private var job: Job? = null

    private suspend fun authMessage(): String = buildJsonObject {
        put("type", "auth")
        put("token", session.accessToken())
    }.toString()

    private suspend fun listen() {
        val base = session.url.trimEnd('/')
        val wsUrl = (if (base.startsWith("https://")) "wss://" else "ws://") +
            base.removePrefix("https://").removePrefix("http://") + "/v1/ws"

        http.webSocket(wsUrl) {
            send(Frame.Text(authMessage()))

            // Re-sends the auth message periodically while the socket is open.
            val renew = launch {
                while (isActive) {
                    delay(REAUTH_MS)
                    send(Frame.Text(authMessage()))
                }
            }
            try {
                while (true) {
                    // Leave when the channel closes or nothing arrives within SILENCE_MAX_MS.
                    val frame = withTimeoutOrNull(SILENCE_MAX_MS) { incoming.receiveCatching() }
                        ?.getOrNull() ?: break
                    if (frame !is Frame.Text) continue
                    val text = frame.readText()
                    // Text that is not JSON or has no string "type" yields null, and the when
                    // below skips it.
                    val type = runCatching {
                        json.parseToJsonElement(text).jsonObject["type"]
                            ?.jsonPrimitive?.content
                    }.getOrNull()
                    when (type) {
                        "ready" -> _live.value = true
                        "bell" -> onBell()
                        "error" -> break
                    }
                }
            } finally {
                // Stops the renewal coroutine once reading ends, so it does not keep sending on a
                // finished socket.
                renew.cancel()
            }
        }
    }

    // Reconnects with exponential backoff until the scope is no longer active.
    private suspend fun loop() {
        var backoff = RETRY_MIN_MS
        while (scope.isActive) {
            try {
                listen()
                // A listen that returns normally, including after an "error" message, counts as
                // success and resets the backoff.
                _live.value = false
                backoff = RETRY_MIN_MS
            } catch (e: CancellationException) {
                _live.value = false
                throw e
            } catch (_: Throwable) {
                _live.value = false
            }
            // From RETRY_MIN_MS, repeated failures wait 2000, 4000, 8000, 16000 and 32000 ms, then
            // stay at 60000 because 64000 is capped to RETRY_MAX_MS.
            delay(backoff)
            backoff = (backoff * 2).coerceAtMost(RETRY_MAX_MS)
        }
    }

    fun start() {
        if (job != null) return
        job = scope.launch { loop() }
    }

    /**
     * Clearing job lets a later start launch a fresh loop, and live is reset at once rather than
     * waiting for the cancelled coroutine.
     */
    fun stop() {
        job?.cancel()
        job = null
        _live.value = false
    }

    companion object {
        const val RETRY_MIN_MS: Long = 2_000
        const val RETRY_MAX_MS: Long = 60_000
        const val REAUTH_MS: Long = 600_000

        /**
         * If no frame arrives within this time, listen gives up on the connection and loop
         * reconnects.
         */
        const val SILENCE_MAX_MS: Long = 720_000

        val json = Json {
            ignoreUnknownKeys = true
        }
    }
}
