package org.dortador.project.server

import kotlinx.serialization.Serializable

/** Пользователь и устройство текущей сессии. */
@Serializable
data class ServerMe(
    val user_id: String,
    val device_id: String,
    val email: String? = null,
    val role: String = "user",
)
