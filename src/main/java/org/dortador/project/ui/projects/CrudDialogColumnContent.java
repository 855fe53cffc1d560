/*
 * Captures the settings of a CRUD dialog body and replays them on each invoke into one of two
 * ProjectsCrudDialogsKt functions, along with the ColumnScope, Composer and Integer passed in. The
 * settings are two flags, an enable flag, a confirm action, nested content, a title and three
 * MutableState holders. Mode 0 selects crudDialogColumn and any other value selects
 * crudDialogColumnSecondary. The state holders themselves are handed over rather than values read
 * here, so the target works with whatever they hold when it runs.
 */
package org.dortador.project.ui.projects;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import p4.a_2;
import p4.p_2;

public final class CrudDialogColumnContent implements p_2 {
    public final int mode;

    public final boolean enabled;
    public final a_2 onConfirm;
    public final boolean flag;
    public final p_2 content;
    public final String title;
    /**
     * These holders are shared with whoever built this object; this class never reads or writes
     * them itself.
     */
    public final MutableState firstState;
    public final MutableState secondState;
    public final MutableState thirdState;
    public final boolean flag2;

    public CrudDialogColumnContent(boolean enabled, a_2 onConfirm, boolean flag, p_2 content, String title, MutableState firstState, MutableState secondState, MutableState thirdState, boolean flag2, int mode) {
        this.mode = mode;
        this.enabled = enabled;
        this.onConfirm = onConfirm;
        this.flag = flag;
        this.content = content;
        this.title = title;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.flag2 = flag2;
    }

        @Override
        public final Object invoke(Object obj, Object obj2, Object obj3) {
            // Both branches pass the nine captured values in constructor order, then the three
            // invoke arguments cast to ColumnScope, Composer and int. A null third argument fails
            // when unboxed.
            switch (this.mode) {
                case 0: {
                    ColumnScope columnScope = (ColumnScope) obj;
                    Composer composer = (Composer) obj2;
                    int intValue = (Integer) obj3;
                    return ProjectsCrudDialogsKt.crudDialogColumn(this.enabled, this.onConfirm, this.flag, this.content, this.title, this.firstState, this.secondState, this.thirdState, this.flag2, columnScope, composer, intValue);
                }
                default: {
                    ColumnScope columnScope2 = (ColumnScope) obj;
                    Composer composer2 = (Composer) obj2;
                    int intValue2 = (Integer) obj3;
                    return ProjectsCrudDialogsKt.crudDialogColumnSecondary(this.enabled, this.onConfirm, this.flag, this.content, this.title, this.firstState, this.secondState, this.thirdState, this.flag2, columnScope2, composer2, intValue2);
                }
            }
        }
    }
