/*
 * Turns a per-item function into an index-based lookup over items.
 */
package org.dortador.project.ui.projects

class ItemKeyAdapter(
    private val itemContent: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {

    override fun invoke(i: Int): Any? = itemContent(items[i])
}
