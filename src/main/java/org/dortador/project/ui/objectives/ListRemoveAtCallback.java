/*
 * Removes one position from a list or, in a third mode, builds an array of element descriptors.
 * Kinds 0 and 1 copy every element whose position differs from index into a new ArrayList and give
 * that copy to the callback. Kind 2, set only by the second constructor, builds index entries from
 * a name prefix and a descriptor.
 */
package org.dortador.project.ui.objectives;

import java.util.ArrayList;
import java.util.List;

import o8.b1_2;
import o8.y;

import p4.a_2;
import p4.l_2;

import z3.z;

public final class ListRemoveAtCallback implements a_2 {
    public final int kind;
    /**
     * Holds the callback for kinds 0 and 1, or the name prefix for kind 2, just as items holds the
     * List or the y descriptor.
     */
    public final Object input;
    public final Object items;
    public final int index;

    public ListRemoveAtCallback(int index, int kind, List list, l_2 callback) {
        this.kind = kind;
        this.input = callback;
        this.items = list;
        this.index = index;
    }

    public ListRemoveAtCallback(int index, String str, y descriptor) {
        this.kind = 2;
        this.index = index;
        this.input = str;
        this.items = descriptor;
    }

    @Override // p4.a_2
    public final Object invoke() {
        int i = this.kind;
        z result = z.a;
        int position = 0;
        Object items = this.items;
        Object input = this.input;
        int index = this.index;
        switch (i) {
            case 0:
                l_2 microTaskCallback = (l_2) input;
                Iterable microTasks = (List) items;
                List microTaskCaseDefaults = ObjectiveEditorKt.defaultMicroTasks;
                ArrayList keptMicroTasks = new ArrayList();
                for (Object item : microTasks) {
                    int next = position + 1;
                    // position is negative only if the counter overflows; then r4.a_2.M0 runs and
                    // throw null raises NullPointerException.
                    if (position < 0) {
                        r4.a_2.M0();
                        throw null;
                    }
                    MicroTaskDraft microTaskDraft = (MicroTaskDraft) item;
                    // With [A, B, C] and index 1, the callback gets [A, C]; an index outside
                    // 0..size-1 keeps all elements.
                    if (position != index) {
                        keptMicroTasks.add(item);
                    }
                    position = next;
                }
                microTaskCallback.invoke(keptMicroTasks);
                return result;
            case 1:
                l_2 milestoneCallback = (l_2) input;
                Iterable milestones = (List) items;
                List milestoneCaseDefaults = ObjectiveEditorKt.defaultMicroTasks;
                ArrayList keptMilestones = new ArrayList();
                for (Object item : milestones) {
                    int next = position + 1;
                    if (position < 0) {
                        r4.a_2.M0();
                        throw null;
                    }
                    MilestoneDraft milestoneDraft = (MilestoneDraft) item;
                    if (position != index) {
                        keptMilestones.add(item);
                    }
                    position = next;
                }
                milestoneCallback.invoke(keptMilestones);
                return result;
            default:
                String str = (String) input;
                b1_2 descriptor = (y) items;
                // index is the array length here. An index of 0 gives an empty array, a negative
                // one throws NegativeArraySizeException, and descriptor.e needs at least index
                // entries. A prefix "p" yields names "p." plus e[k].
                m8.g_2[] elementDescriptors = new m8.g_2[index];
                for (int elementIndex = 0; elementIndex < index; elementIndex++) {
                    elementDescriptors[elementIndex] = c9.d_2.u(str + "." + descriptor.e[elementIndex], m8.k.e, new m8.g_2[0]);
                }
                return elementDescriptors;
        }
    }
}
