package org.dortador.project.server

import kotlinx.serialization.Serializable

/** Usage counters reported by the server, with an optional per-site breakdown and device counts. */
@Serializable
data class ServerStats(
    val site: ServerSiteStats? = null,
    val accounts: Long,
    val active_today: Long,
    val active_7d: Long,
    val active_30d: Long,
    val online_now: Long,
    val devices: List<ServerPlatformCount> = emptyList(),
)
