/*
 * Applies a change to NotesModel that needs no note or notebook. Kinds 0 and 2 show all notes, 1
 * and 5 show pinned notes, 4 clears the pending delete confirmation and 6 ends renaming.
 */
package org.dortador.project.ui.notes;

// Actions sur le filtre et les dialogues du modèle ; kind choisit l'action.
public final class NotesFilterAction implements p4.a_2 {
    public final int kind;
    public final NotesModel model;

    public NotesFilterAction(NotesModel model, int kind) {
        this.kind = kind;
        this.model = model;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                model.setFilter(NotesFilter.All.INSTANCE);
                return z3.z.a;
            case 1:
                model.setFilter(NotesFilter.Pinned.INSTANCE);
                return z3.z.a;
            case 2:
                model.setFilter(NotesFilter.All.INSTANCE);
                return z3.z.a;
            case 3:
                // Closes book creation and also clears its parent id. The default branch does the
                // inverse: it opens creation with no parent.
                model.setCreatingBook(false);
                model.setCreatingUnder(null);
                return z3.z.a;
            case 4:
                model.setConfirmDelete(null);
                return z3.z.a;
            case 5:
                model.setFilter(NotesFilter.Pinned.INSTANCE);
                return z3.z.a;
            case 6:
                model.setRenamingBook(null);
                return z3.z.a;
            default:
                model.setCreatingUnder(null);
                model.setCreatingBook(true);
                return z3.z.a;
        }
    }
}
