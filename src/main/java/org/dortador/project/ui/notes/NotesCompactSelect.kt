package org.dortador.project.ui.notes

import androidx.compose.runtime.MutableState

/**
 * While compact mode has a pending set of note ids, selects the first visible note whose id is
 * not in that set and then clears the pending set.
 */
internal suspend fun selectVisibleNotePending(
  model: NotesModel,
  pendingCompactSelectedId: MutableState<Set<String>?>,
  compactSelectedNoteId: MutableState<String?>,
): Unit {
  // A null set means nothing is pending, so no state changes.
  val pending = pendingCompactSelectedId.value ?: return
  // If every visible note is pending, or none is visible, the set stays so a later call can retry.
  val target = model.visible.firstOrNull { n -> n.id !in pending } ?: return
  compactSelectedNoteId.value = target.id
  // Cleared only after a note is selected.
  pendingCompactSelectedId.value = null
}
