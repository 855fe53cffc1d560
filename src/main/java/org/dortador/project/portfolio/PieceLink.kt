/*
 * Serializable link entry; a link with no label in the JSON decodes with an empty label.
 */
package org.dortador.project.portfolio

import kotlinx.serialization.Serializable

@Serializable
data class PieceLink(
    val label: String = "",
    val url: String,
)
