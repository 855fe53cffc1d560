/*
 * Picks one of several small callbacks by kind. Kinds 2 and 6 set up an HTTP client and delegate
 * its timeout block to kinds 3 and 7. Kind 1 formats a SyncEntityFailure, and any kind above 7
 * turns a JsonElement into text. Every arm casts arg without checking, so the wrong argument type
 * for a kind throws ClassCastException.
 */
package org.dortador.project.sync

import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.HttpTimeoutConfig
import io.ktor.client.plugins.websocket.WebSockets

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

import app.json.i_2

/** Petites fonctions de configuration et de formatage, choisies par [kind]. */
class SyncConfigLambda(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? = when (kind) {
        0 -> {
            (arg as i_2).b = true
            Unit
        }
        1 -> {
            val failure = arg as SyncEntityFailure
            "${failure.entity.tableName} (${failure.rows} lignes) : ${failure.message}"
        }
        2 -> {
            (arg as HttpClientConfig<*>).install(HttpTimeout) { SyncConfigLambda(3).invoke(this) }
            Unit
        }
        3 -> {
            val config = arg as HttpTimeoutConfig
            // The values are milliseconds: 45 s per request, 15 s to connect and 45 s of socket
            // inactivity.
            config.requestTimeoutMillis = 45000L
            config.connectTimeoutMillis = 15000L
            config.socketTimeoutMillis = 45000L
            Unit
        }
        4 -> {
            (arg as i_2).b = true
            Unit
        }
        // Kind 5 ignores its argument and returns null.
        5 -> null
        6 -> {
            val config = arg as HttpClientConfig<*>
            config.install(HttpTimeout) { SyncConfigLambda(7).invoke(this) }
            // Kind 6 also adds WebSockets, and its only timeout is a 30 s request limit set by
            // kind 7.
            config.install(WebSockets)
            Unit
        }
        7 -> {
            (arg as HttpTimeoutConfig).requestTimeoutMillis = 30000L
            Unit
        }
        else -> {
            // Élément JSON → son contenu texte, sinon sa forme JSON.
            val element = arg as JsonElement
            (element as? JsonPrimitive)?.takeIf { it !is JsonNull }?.content ?: element.toString()
        }
    }
}
