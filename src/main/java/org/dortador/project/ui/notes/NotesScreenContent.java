/*
 * Holds every argument of one NotesListRow call so that the row can be composed again later with a
 * new composer. invoke passes the stored values and the two stored masks. The changed value that
 * invoke receives is not passed on; this.changed is sent in its place.
 */
package org.dortador.project.ui.notes;

import p4.a_2;
import p4.o_2;

// Relance la composition d'une ligne de NotesScreenKt.
public final class NotesScreenContent implements o_2 {
    public final String title;
    public final int level;
    public final boolean selected;
    public final int flags;
    public final boolean enabled;
    public final boolean editable;
    public final a_2 onClick;
    public final a_2 onLongClick;
    public final a_2 onDelete;
    /**
     * Change mask captured at construction. Like changed2, it reaches NotesListRow without being
     * altered.
     */
    public final int changed;
    public final int changed2;

    public NotesScreenContent(String title, int level, boolean selected, int flags, boolean enabled, boolean editable, a_2 onClick, a_2 onLongClick, a_2 onDelete, int changed, int changed2) {
        this.title = title;
        this.level = level;
        this.selected = selected;
        this.flags = flags;
        this.enabled = enabled;
        this.editable = editable;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.onDelete = onDelete;
        this.changed = changed;
        this.changed2 = changed2;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        NotesScreenKt.NotesListRow(title, level, selected, flags, enabled, editable, onClick, onLongClick, onDelete,
                (androidx.compose.runtime.Composer) composer, this.changed, changed2);
        return z3.z.a;
    }
}
