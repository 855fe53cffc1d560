package org.dortador.project.portfolio.export

/**
 * Building blocks of a [PortfolioDoc].
 */
sealed interface DocBlock {

    /** A section heading with its level. */
    data class Heading(val level: Int, val text: String) : DocBlock

    /** A body paragraph. */
    data class Paragraph(val text: String) : DocBlock

    /** Markdown text. */
    data class Markdown(val text: String) : DocBlock

    /** Label/value pairs. */
    data class KeyValues(val pairs: List<Pair<String, String>>) : DocBlock

    /** A list of bullet items. */
    data class Bullets(val items: List<String>) : DocBlock

    /** A list of links. */
    data class Links(val items: List<Pair<String, String>>) : DocBlock

    /** A level distribution with an optional aggregate value. */
    data class LevelBar(val distribution: IntArray, val aggregate: Int?) : DocBlock

    /** A list of images. */
    data class Images(val items: List<Pair<String, String>>) : DocBlock

    /** A divider. */
    data object Divider : DocBlock

    /** A page break. */
    data object PageBreak : DocBlock

    /** A list of tags with an optional [tone]. */
    data class Tags(val items: List<String>, val tone: Int? = null) : DocBlock
}
