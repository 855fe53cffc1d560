/*
 * Adapts a per-item function to an index lookup over the given list.
 */
package org.dortador.project.ui.projects

class ItemContentTypeAdapter(
    private val itemContent: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {

    override fun invoke(i: Int): Any? = itemContent(items[i])
}
