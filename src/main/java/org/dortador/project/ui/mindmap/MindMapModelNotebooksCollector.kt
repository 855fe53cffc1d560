/*
 * Replaces model.notebooks with each emitted list of notebooks and keeps no state of its own.
 */
package org.dortador.project.ui.mindmap

import com.valriza.db.Notebook
import kotlinx.coroutines.flow.FlowCollector

private class MindMapModelNotebooksCollector(private val model: MindMapModel) : FlowCollector<List<Notebook>> {
    override suspend fun emit(value: List<Notebook>) {
        model.notebooks = value
    }
}
