/*
 * Maps an item index to a content type by applying contentType to the objective at that index.
 */
package org.dortador.project.ui.objectives

import com.valriza.db.Objective

class ObjectivesItems13ContentType(
    val contentType: (Objective) -> Any?,
    val items: List<Objective>,
): (Int) -> Any? {
    override fun invoke(index: Int): Any?
        = contentType(items[index])
}
