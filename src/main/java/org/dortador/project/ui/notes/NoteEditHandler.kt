package org.dortador.project.ui.notes

import androidx.compose.runtime.MutableState
import com.valriza.db.Note

// Mode 0 saves the input as the title, any other mode as the body.
internal class NoteEditHandler(
  private val model: NotesModel,
  private val note: Note,
  private val titleState: MutableState<String>,
  private val bodyState: MutableState<String>,
  private val mode: Int,
) : Function1<String, Unit> {
  // The input is mirrored into its own state first; the other state supplies the other field of the edit.
  override fun invoke(p1: String): Unit = when (mode) {
    0 -> {
      titleState.value = p1
      // The title argument is the input; the body is kept from bodyState.
      model.edit(note, p1, bodyState.value)
    }

    else -> {
      bodyState.value = p1
      model.edit(note, titleState.value, p1)
    }
  }
}
