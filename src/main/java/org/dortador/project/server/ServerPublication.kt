/*
 * Serializable server record of a publication, with two flags computed from its raw status and
 * source_kind strings.
 */
package org.dortador.project.server

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
data class ServerPublication(
    val id: String,
    val source_kind: String,
    val source_id: String,
    val slug: String,
    val title: String,
    val status: String,
    val published_at_ms: Long,
    val lang: String = "fr",
    val translation_key: String = "",
    val content: JsonObject? = null,
) {
    /**
     * Exact, case-sensitive match; any other status counts as offline.
     */
    val online: Boolean get() = status == "published"
    val isPage: Boolean get() = source_kind == "page"
}
