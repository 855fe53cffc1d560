/*
 * Save action for the micro-task editor. On invoke it reads the text state and, unless the result
 * is empty, builds a save block from the repositories, the task, that text and the date, time and
 * flag states. It hands the block to p7.d0.A with the scope, then calls onSaved.
 */
package org.dortador.project.ui.objectives;

import androidx.compose.runtime.MutableState;

import com.valriza.db.Task;

import org.dortador.project.db.TeddRepositories;

import p4.a_2;
import p7.a0_2;

public final class MicroTaskSaveAction implements a_2 {
    public final a0_2 scope;
    public final a_2 onSaved;
    public final MutableState textState;
    public final TeddRepositories repositories;
    public final Task task;
    public final MutableState dateState;
    public final MutableState timeState;
    public final MutableState flagState;

    public MicroTaskSaveAction(MutableState textState, MutableState dateState, MutableState timeState, MutableState flagState, Task task, TeddRepositories repositories, a_2 onSaved, a0_2 scope) {
        this.scope = scope;
        this.onSaved = onSaved;
        this.textState = textState;
        this.repositories = repositories;
        this.task = task;
        this.dateState = dateState;
        this.timeState = timeState;
        this.flagState = flagState;
    }

    @Override
    public final Object invoke() {
        // The String in textState passes through h7.m_2.i1 and toString, and that result, not the
        // raw state value, is what gets saved.
        String txt = h7.m_2.i1((String) this.textState.getValue()).toString();
        // An empty result skips both the save block and the onSaved call.
        if (txt.length() != 0) {
            // The date, time and flag states go in as state objects rather than their values, so
            // the block reads them itself.
            MicroTaskEditorKt$MicroTaskEditor$save$1 block = new MicroTaskEditorKt$MicroTaskEditor$save$1(this.repositories, this.task, txt, this.dateState, this.timeState, this.flagState, null);
            p7.d0.A(this.scope, null, null, block, 3);
            // onSaved runs right after p7.d0.A returns, within the same invoke.
            this.onSaved.invoke();
        }
        return z3.z.a;
    }
}
