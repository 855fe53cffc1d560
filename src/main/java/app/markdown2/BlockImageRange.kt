/*
 * Pairs an image URL with a start-end range and an optional a_2 node.
 */
package app.markdown2

import n9.a_2

internal data class BlockImageRange(
    val url: String,
    val start: Int,
    val end: Int,
    val imageNode: a_2?,
)
