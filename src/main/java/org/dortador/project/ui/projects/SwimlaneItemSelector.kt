/*
 * Applies onSelect to the list element at an index and returns the result.
 */
package org.dortador.project.ui.projects

internal class SwimlaneItemSelector(
    private val onSelect: (Any?) -> Any?,
    private val list: List<Any>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return onSelect(list[index])
    }
}
