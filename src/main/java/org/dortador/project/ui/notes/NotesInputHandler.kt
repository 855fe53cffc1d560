package org.dortador.project.ui.notes

// Mode 1 creates a book; every other mode sets the search text.
internal class NotesInputHandler(private val model: NotesModel, private val mode: Int) :
  Function1<String, Unit> {
  /**
   * Any mode but 1, including 0 or negatives, goes to search.
   */
  override fun invoke(p1: String): Unit = when (mode) {
    1 -> model.createBook(p1)
    else -> model.setSearch(p1)
  }
}
