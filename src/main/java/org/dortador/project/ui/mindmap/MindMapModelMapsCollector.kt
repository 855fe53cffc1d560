/*
 * Replaces model.maps with each emitted list of maps and keeps no state of its own.
 */
package org.dortador.project.ui.mindmap

import com.valriza.db.Mind_map
import kotlinx.coroutines.flow.FlowCollector

private class MindMapModelMapsCollector(private val model: MindMapModel) : FlowCollector<List<Mind_map>> {
    override suspend fun emit(value: List<Mind_map>) {
        model.maps = value
    }
}
