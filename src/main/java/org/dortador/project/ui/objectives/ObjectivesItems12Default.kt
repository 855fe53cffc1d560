/*
 * Returns null for every argument, whatever item it is given.
 */
package org.dortador.project.ui.objectives

object ObjectivesItems12Default : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing?
        = null
}
