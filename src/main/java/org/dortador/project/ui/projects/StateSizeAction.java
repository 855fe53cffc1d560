/*
 * Holds one value whose type depends on classId. For 0 it is a callback invoked with null and
 * z3.z.a is returned; otherwise it is a State whose List value's size is returned as an Integer.
 */
package org.dortador.project.ui.projects;

import androidx.compose.runtime.State;

import java.util.List;

public final class StateSizeAction implements p4.a_2 {
    public final int classId;
    public final Object $state;

    public StateSizeAction(Object state, int classId) {
        this.classId = classId;
        this.$state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                ((p4.l_2) this.$state).invoke(null);
                return z3.z.a;
            default:
                // An empty list gives 0; a null list value throws NullPointerException on size.
                return Integer.valueOf(((List) ((State) this.$state).getValue()).size());
        }
    }
}
