/*
 * Captures a NotesModel, a one-argument callback and a flags value so that one of two
 * NotesScreenKt composables can be composed again with the composer given to invoke. Kind 0 calls
 * NotesCallbackSection, and any other kind calls NotesCallbackPanel. The stored flags are passed
 * as they are, and the changed argument is not read.
 */
package org.dortador.project.ui.notes;

import p4.l_2;
import p4.o_2;

// Relance la composition d'un composable de NotesScreenKt ; kind choisit lequel.
public final class NotesScreenLambda implements o_2 {
    public final int kind;
    public final NotesModel model;
    public final l_2 action;
    public final int flags;

    public NotesScreenLambda(NotesModel model, l_2 action, int flags, int kind) {
        this.kind = kind;
        this.model = model;
        this.action = action;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (kind) {
            case 0:
                NotesScreenKt.NotesCallbackSection(model, action,
                        (androidx.compose.runtime.Composer) composer, flags);
                return z3.z.a;
            default:
                NotesScreenKt.NotesCallbackPanel(model, action,
                        (androidx.compose.runtime.Composer) composer, flags);
                return z3.z.a;
        }
    }
}
