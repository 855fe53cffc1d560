package org.dortador.project.ui.mindmap

import com.valriza.db.Mind_map

/** Map list, applies [selector] to the map at an item index. */
class MapListItemsDefault3(private val selector: (Mind_map) -> Any?, private val items: List<Mind_map>) : (Int) -> Any? {
    /**
     * Index must lie within items, otherwise the lookup throws.
     */
    override fun invoke(index: Int): Any? {
        return selector(items[index])
    }

}
