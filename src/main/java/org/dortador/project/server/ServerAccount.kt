package org.dortador.project.server

import kotlinx.serialization.Serializable

/** Vue côté serveur d'un compte. */
@Serializable
data class ServerAccount(
    val id: String,
    val email: String,
    val role: String,
    val created_at_ms: Long,
    val devices: Long,
    val last_seen_ms: Long? = null,
    val storage_used_bytes: Long,
    val storage_limit_bytes: Long,
)
