package org.dortador.project.ui.mindmap

import com.valriza.db.Mind_map

/** Map list, default content type of an item: none. */
object MapListItemsDefault1 : (Mind_map) -> Nothing? {
    /**
     * Always null, so every map row shares one content type.
     */
    override fun invoke(item: Mind_map): Nothing? = null
}
