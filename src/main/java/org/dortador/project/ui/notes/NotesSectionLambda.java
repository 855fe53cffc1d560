/*
 * Captures a NotesModel and a flags value so that one of three NotesScreenKt composables can be
 * composed again with the composer given to invoke. Kind 0 picks NotesModelSection, 1 picks
 * NotesModelPanel, and any other value picks NotesModelContent. Each call gets the same stored
 * flags, and the changed argument is not read.
 */
package org.dortador.project.ui.notes;

import p4.o_2;

// Relance la composition d'un composable de NotesScreenKt ; kind choisit lequel.
public final class NotesSectionLambda implements o_2 {
    public final int kind;
    public final NotesModel model;
    public final int flags;

    public NotesSectionLambda(NotesModel model, int flags, int kind) {
        this.kind = kind;
        this.model = model;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (kind) {
            case 0:
                NotesScreenKt.NotesModelSection(model,
                        (androidx.compose.runtime.Composer) composer, flags);
                return z3.z.a;
            case 1:
                NotesScreenKt.NotesModelPanel(model,
                        (androidx.compose.runtime.Composer) composer, flags);
                return z3.z.a;
            default:
                NotesScreenKt.NotesModelContent(model,
                        (androidx.compose.runtime.Composer) composer, flags);
                return z3.z.a;
        }
    }
}
