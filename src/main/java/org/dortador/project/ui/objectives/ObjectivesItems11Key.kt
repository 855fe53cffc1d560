/*
 * Maps an item index to a key by applying key to that objective.
 */
package org.dortador.project.ui.objectives

import com.valriza.db.Objective

class ObjectivesItems11Key(
    val key: (Objective) -> Any,
    val items: List<Objective>,
): (Int) -> Any {
    override fun invoke(index: Int): Any
        = key(items[index])
}
