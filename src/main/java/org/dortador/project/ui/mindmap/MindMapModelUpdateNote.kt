package org.dortador.project.ui.mindmap

import com.valriza.db.Note
import kotlinx.coroutines.launch
import org.dortador.project.db.ParentKind

/**
 * Saves a new title and content on [note], keeping all its other fields.
 * A blank title is stored as null.
 */
internal fun MindMapModel.updateNote(note: Note, title: String?, content: String) {
    scope.launch {
        // All other fields are copied from the note. An unparsable parent_kind is saved as
        // Standalone, and flags stored as 1L become true.
        repos.notes.update(
            note.id,
            ParentKind.fromRaw(note.parent_kind) ?: ParentKind.Standalone,
            note.parent_id,
            title?.takeIf { it.isNotBlank() },
            content,
            note.color,
            note.is_pinned == 1L,
            note.is_favorite == 1L,
            note.tags,
            note.order_index,
            note.attachments,
        )
    }
}
