/*
 * Applies itemValue to the objective at the given index and returns its result, which may be null.
 */
package org.dortador.project.ui.objectives

import com.valriza.db.Objective

class ItemValueLookup(
    private val itemValue: (Objective) -> Any?,
    private val items: List<Objective>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return itemValue(items[index])
    }
}
