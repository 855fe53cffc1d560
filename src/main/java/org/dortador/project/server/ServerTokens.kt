package org.dortador.project.server

import kotlinx.serialization.Serializable

/** Access and refresh token pair issued by the server for one device. */
@Serializable
data class ServerTokens(
    val user_id: String,
    val device_id: String,
    val access_token: String,
    val expires_in: Long,
    val refresh_token: String,
    val role: String = "user",
)
