package org.dortador.project.server

import kotlinx.serialization.Serializable

/** Число устройств на платформе. */
@Serializable
data class ServerPlatformCount(val platform: String, val devices: Long)
