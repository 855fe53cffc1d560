package org.dortador.project.ui.mindmap

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.valriza.db.Mind_map

/** Map list, one row per map, marked when it is the open one. */
class MapListItemsDefault4(private val list: List<Mind_map>, private val model: MindMapModel) {
    @Composable
    operator fun invoke(interval: LazyItemScope, idx: Int) {
        val row = list[idx]
        // Only the row whose id equals model.openMapId is drawn as active.
        val activeMap = row.id == model.openMapId
        MapRow(model, row, activeMap)
    }
}
