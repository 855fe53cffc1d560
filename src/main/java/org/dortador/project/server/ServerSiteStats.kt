package org.dortador.project.server

import kotlinx.serialization.Serializable

/**
 * View and visitor counts of a site for today and the last 7 and 30 days,
 * with the most viewed pages of the last 30 days.
 */
@Serializable
data class ServerSiteStats(
    val views_today: Long = 0,
    val views_7d: Long = 0,
    val views_30d: Long = 0,
    val visitors_today: Long = 0,
    val visitors_7d: Long = 0,
    val visitors_30d: Long = 0,
    val top_pages_30d: List<ServerPageViews> = emptyList(),
)
