/*
 * Serializable site data; absent downloads or photos fields decode as empty collections.
 */
package org.dortador.project.server

import kotlinx.serialization.Serializable

@Serializable
data class ServerSite(
    val downloads: Map<String, String> = emptyMap(),
    val photos: List<ServerSitePhoto> = emptyList(),
)
