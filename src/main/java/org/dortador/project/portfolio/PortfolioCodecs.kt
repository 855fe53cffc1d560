package org.dortador.project.portfolio

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * JSON <-> typed list for a portfolio piece's images and links.
 *
 * Entries with a blank url are dropped on encode, and an empty result encodes to null.
 * Null, blank or unparseable input decodes to an empty list.
 */
object PortfolioCodecs {

    /**
     * Unknown keys are ignored, so stored JSON with extra fields still decodes.
     */
    private val json = Json { ignoreUnknownKeys = true; explicitNulls = false }

    /**
     * Only url is checked for blankness; captions may be empty.
     */
    fun encodeImages(images: List<PieceImage>): String? =
        images.filter { it.url.isNotBlank() }
            .takeIf { it.isNotEmpty() }
            ?.let { json.encodeToString(ListSerializer(PieceImage.serializer()), it) }

    /**
     * Any parse failure, even in one entry, yields an empty list for the whole input.
     */
    fun decodeImages(raw: String?): List<PieceImage> = runCatching {
        if (raw.isNullOrBlank()) emptyList()
        else json.decodeFromString(ListSerializer(PieceImage.serializer()), raw)
    }.getOrDefault(emptyList())

    fun encodeLinks(links: List<PieceLink>): String? =
        links.filter { it.url.isNotBlank() }
            .takeIf { it.isNotEmpty() }
            ?.let { json.encodeToString(ListSerializer(PieceLink.serializer()), it) }

    /**
     * Same all-or-nothing fallback as decodeImages.
     */
    fun decodeLinks(raw: String?): List<PieceLink> = runCatching {
        if (raw.isNullOrBlank()) emptyList()
        else json.decodeFromString(ListSerializer(PieceLink.serializer()), raw)
    }.getOrDefault(emptyList())
}
