/*
 * Key function that ignores its argument and always returns null.
 */
package org.dortador.project.ui.objectives

object NoItemKey : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return null
    }
}
