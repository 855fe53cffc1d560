/*
 * Forwards one notebook operation to NotesModel when invoked. Kinds 0, 1 and 4 all set the filter
 * to this notebook's id, 2 toggles its expanded state by id, 3 starts renaming it and 5 deletes
 * it.
 */
package org.dortador.project.ui.notes;

import com.valriza.db.Notebook;

// Actions sur un carnet ; kind choisit l'action.
public final class NotebookAction implements p4.a_2 {
    public final int kind;
    public final NotesModel model;
    public final Notebook notebook;

    public NotebookAction(NotesModel model, Notebook notebook, int kind) {
        this.kind = kind;
        this.model = model;
        this.notebook = notebook;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                model.setFilter(new NotesFilter.Book(notebook.getId()));
                return z3.z.a;
            case 1:
                model.setFilter(new NotesFilter.Book(notebook.getId()));
                return z3.z.a;
            case 2:
                model.toggleExpanded(notebook.getId());
                return z3.z.a;
            case 3:
                model.setRenamingBook(notebook);
                return z3.z.a;
            case 4:
                model.setFilter(new NotesFilter.Book(notebook.getId()));
                return z3.z.a;
            case 5:
                model.deleteBook(notebook);
                return z3.z.a;
            // Any other kind opens book creation under this notebook. Renaming is cleared first,
            // and the parent id is set before the creating flag is switched on, so the parent is
            // already in place when the flag becomes true.
            default:
                model.setRenamingBook(null);
                model.setCreatingUnder(notebook.getId());
                model.setCreatingBook(true);
                return z3.z.a;
        }
    }
}
