/*
 * Stores each emitted note list in model.allNotes, then calls recount so it sees that latest list.
 */
package org.dortador.project.ui.mindmap

import com.valriza.db.Note
import kotlinx.coroutines.flow.FlowCollector

private class MindMapModelAllNotesCollector(private val model: MindMapModel) : FlowCollector<List<Note>> {
    override suspend fun emit(value: List<Note>) {
        model.allNotes = value
        model.recount()
    }
}
