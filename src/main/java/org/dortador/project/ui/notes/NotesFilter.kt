package org.dortador.project.ui.notes

/** Filter for the notes list. */
public sealed interface NotesFilter {
    public data object All : NotesFilter
    public data object Pinned : NotesFilter
    /**
     * Equality is by id, so two filters for the same book match.
     */
    public data class Book(val id: String) : NotesFilter
}
