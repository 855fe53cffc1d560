/*
 * Holds a title and a message and, on invoke, forwards them with an o_2 value, a Composer and an
 * Integer to ProjectsCrudDialogsKt. Mode 0 calls crudDialogForm and any other mode calls
 * crudDialogMessage; the target's return value is returned as is.
 */
package org.dortador.project.ui.projects;

import androidx.compose.runtime.Composer;

import p4.o_2;
import p4.p_2;

public final class CrudDialogFormContent implements p_2 {
    public final int mode;

    public final String title;
    public final String message;

    public CrudDialogFormContent(String title, String message, int mode) {
        this.mode = mode;
        this.title = title;
        this.message = message;
    }

        @Override
        public final Object invoke(Object obj, Object obj2, Object obj3) {
            // The first argument must be an o_2 instance and the third a non-null Integer, or the
            // casts fail before either target runs.
            switch (this.mode) {
                case 0: {
                    o_2 composeFunction2 = (o_2) obj;
                    Composer composer = (Composer) obj2;
                    int intValue = (Integer) obj3;
                    return ProjectsCrudDialogsKt.crudDialogForm(this.title, this.message, composeFunction2, composer, intValue);
                }
                default: {
                    o_2 composeFunction22 = (o_2) obj;
                    Composer composer2 = (Composer) obj2;
                    int intValue2 = (Integer) obj3;
                    return ProjectsCrudDialogsKt.crudDialogMessage(this.title, this.message, composeFunction22, composer2, intValue2);
                }
            }
        }
    }
