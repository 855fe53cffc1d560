package org.dortador.project.ui.objectives

/** Explicit editor lifecycle for creating or editing an objective. */
internal sealed interface ObjectiveEditorState {
    data object Closed : ObjectiveEditorState
    data object New : ObjectiveEditorState
    /**
     * Only Edit carries an id; New has none.
     */
    data class Edit(val id: String) : ObjectiveEditorState
}
