/*
 * Returns onSelect's result for the element at the given list index.
 */
package org.dortador.project.ui.projects

internal class ListItemSelectorAlt(
    private val onSelect: (Any?) -> Any?,
    private val list: List<Any>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return onSelect(list[index])
    }
}
