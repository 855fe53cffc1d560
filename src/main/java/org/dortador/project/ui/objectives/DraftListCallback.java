/*
 * Invoking this passes the result of a4.x.I1, applied to the stored list and a new empty draft, to
 * the callback, then returns z.a.
 */
package org.dortador.project.ui.objectives;

import java.util.List;

import p4.a_2;
import p4.l_2;

import z3.z;

public final class DraftListCallback implements a_2 {
    public final int kind;
    public final l_2 onResult;
    public final List items;

    public DraftListCallback(List list, int i, l_2 callback) {
        this.kind = i;
        this.onResult = callback;
        this.items = list;
    }

    @Override // p4.a_2
    public final Object invoke() {
        int i = this.kind;
        z result = z.a;
        List list = this.items;
        l_2 callback = this.onResult;
        // Kind 0 builds a MicroTaskDraft from an empty string and 10. Any other kind builds a
        // MilestoneDraft from null, two empty strings, 0, 8 and null.
        switch (i) {
            case 0:
                List microTaskCaseDefaults = ObjectiveEditorKt.defaultMicroTasks;
                callback.invoke(a4.x.I1(list, new MicroTaskDraft("", 10)));
                return result;
            default:
                List milestoneCaseDefaults = ObjectiveEditorKt.defaultMicroTasks;
                callback.invoke(a4.x.I1(list, new MilestoneDraft(null, "", "", 0, 8, null)));
                return result;
        }
    }
}
