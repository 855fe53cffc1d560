/*
 * Writes a note's id into a shared selection state when invoked; mode 0 toggles the selection and
 * any other mode selects the note.
 */
package org.dortador.project.ui.mindmap

import androidx.compose.runtime.MutableState

import com.valriza.db.Note

/** Mode 0 toggles the selection of the note, other modes select it. */
class NoteSelectToggle(
    @JvmField val note: Note,
    @JvmField val selectedNoteId: MutableState<String?>,
    @JvmField val mode: Int
) : () -> Any? {
    override operator fun invoke(): Any? {
        when (mode) {
            // If this note is already selected, the state is cleared to null; otherwise the state
            // takes this note's id, replacing any other selection.
            0 -> selectedNoteId.value = if (selectedNoteId.value == note.id) null else note.id
            1 -> {
                selectedNoteId.value = note.id
            }

            else -> selectedNoteId.value = note.id
        }
        return Unit
    }

}
