/*
 * Serializable image entry; an image with no caption in the JSON decodes with an empty caption.
 */
package org.dortador.project.portfolio

import kotlinx.serialization.Serializable

@Serializable
data class PieceImage(
    val url: String,
    val caption: String = "",
)
