/*
 * Acts as one of four callbacks on a shared MindMapModel, chosen by mode. Modes 0 and 2 select a
 * node by id and open its notes. Mode 1 fills a lazy list with one item per stored map. Any other
 * mode stores the search text.
 */
package org.dortador.project.ui.mindmap

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.internal.composableLambdaInstance

import com.valriza.db.Mind_map

import org.dortador.project.ui.focus.FocusMapper

/** Callbacks of the map list and search: node selection, list content and search text. */
class MindMapListCallback(
    @JvmField val model: MindMapModel,
    @JvmField val mode: Int
) : (Any?) -> Any? {
    override operator fun invoke(o: Any?): Any? {
        when (mode) {
            0 -> {
                model.select(o as String)
                model.notesOpen = true
                return Unit
            }
            1 -> {
                val model2 = model
                val scope = o as LazyListScope
                val maps: List<Mind_map> = model2.maps
                val keyMapper = FocusMapper(17)
                val contentType = MapListItemsDefault1.INSTANCE
                // The key, content type and item content are all built from the maps list read
                // once above, so the item count and indices agree within this pass.
                scope.items(
                    count = maps.size,
                    key = MapListItemsDefault2(keyMapper, maps),
                    contentType = MapListItemsDefault3(contentType, maps),
                    itemContent = composableLambdaInstance(802480018, true, MapListItemsDefault4(maps, model2))
                )
                return Unit
            }
            2 -> {
                model.select(o as String)
                model.notesOpen = true
                return Unit
            }
            else -> {
                // The argument must be a String; any other type throws ClassCastException.
                model.search = o as String
                return Unit
            }
        }
    }
}
