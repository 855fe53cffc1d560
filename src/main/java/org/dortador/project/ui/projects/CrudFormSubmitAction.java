/*
 * Submit callback for a form: when invoked it reads the current values of two MutableState holders
 * and passes them, after the fixed name, to the captured p_2 content. Mode 0 treats the second
 * holder as a Boolean flag and any other mode treats it as a String. Because the holders are read
 * at invoke time rather than at construction, edits made after this object was built are what get
 * submitted.
 */
package org.dortador.project.ui.projects;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import p4.a_2;
import p4.p_2;
import z3.z;

public final class CrudFormSubmitAction implements a_2 {
    public final int mode;

    public final p_2 content;
    public final String name;
    public final MutableState nameState;
    public final MutableState flagState;

    public CrudFormSubmitAction(p_2 content, String name, MutableState nameState, MutableState flagState, int mode) {
        this.mode = mode;
        this.content = content;
        this.name = name;
        this.nameState = nameState;
        this.flagState = flagState;
    }

        @Override
        public final Object invoke() {
            // Example for mode 0: name "Alpha", nameState "Beta" and flagState true give
            // content.invoke("Alpha", "Beta", true). A null flagState value fails on booleanValue.
            switch (this.mode) {
                case 0: {
                    p_2 composableFunction32 = this.content;
                    String str4 = this.name;
                    State state3 = this.nameState;
                    String str5 = (String) state3.getValue();
                    State state4 = this.flagState;
                    Boolean bool = (Boolean) state4.getValue();
                    boolean booleanValue = bool.booleanValue();
                    composableFunction32.invoke(str4, str5, Boolean.valueOf(booleanValue));
                    return z.a;
                }
                // Same argument order, but flagState must hold a String; a Boolean there makes the
                // cast throw.
                default: {
                    p_2 composableFunction3 = this.content;
                    String str = this.name;
                    State state = this.nameState;
                    String str2 = (String) state.getValue();
                    State state2 = this.flagState;
                    String str3 = (String) state2.getValue();
                    composableFunction3.invoke(str, str2, str3);
                    return z.a;
                }
            }
        }
    }
