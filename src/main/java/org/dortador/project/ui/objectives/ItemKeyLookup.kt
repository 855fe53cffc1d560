/*
 * Applies itemKey to the objective at the given index, and an index out of range throws.
 */
package org.dortador.project.ui.objectives

import com.valriza.db.Objective

class ItemKeyLookup(
    private val itemKey: (Objective) -> Any,
    private val items: List<Objective>,
) : (Int) -> Any? {
    override fun invoke(p1: Int): Any {
        return itemKey(items[p1])
    }
}
