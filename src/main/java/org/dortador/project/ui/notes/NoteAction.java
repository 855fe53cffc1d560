/*
 * Applies one operation on a single note to NotesModel when invoked. Kind 0 toggles its pin, 1
 * moves it with a null target, 2 marks it for delete confirmation, 3 deletes it, and any other
 * value selects it by its id.
 */
package org.dortador.project.ui.notes;

import com.valriza.db.Note;

// Actions sur une note ; kind choisit l'action.
public final class NoteAction implements p4.a_2 {
    public final int kind;
    public final NotesModel model;
    public final Note note;

    public NoteAction(NotesModel model, Note note, int kind) {
        this.kind = kind;
        this.model = model;
        this.note = note;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                model.togglePin(note);
                return z3.z.a;
            case 1:
                model.moveTo(note, null);
                return z3.z.a;
            case 2:
                model.setConfirmDelete(note);
                return z3.z.a;
            case 3:
                model.deleteNote(note);
                return z3.z.a;
            default:
                model.select(note.getId());
                return z3.z.a;
        }
    }
}
