/*
 * Captures the editor's four states, the task, the repositories, a completion callback and an a0_2
 * value. On invoke it passes them all, with the composer and the unboxed changed mask, to
 * MicroTaskEditorKt.editorContent and returns that call's result.
 */
package org.dortador.project.ui.objectives;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import com.valriza.db.Task;

import org.dortador.project.db.TeddRepositories;

import p4.a_2;
import p4.o_2;
import p7.a0_2;

public final class MicroTaskEditorLambda implements o_2 {
    public final a_2 onDone;
    public final a0_2 scope;
    public final TeddRepositories repositories;
    public final Task task;
    public final MutableState titleState;
    public final MutableState colorState;
    public final MutableState iconState;
    public final MutableState categoryState;

    /**
     * The call order differs from this parameter order: editorContent receives onDone and scope
     * before repositories and task.
     */
    public MicroTaskEditorLambda(MutableState titleState, MutableState colorState, MutableState iconState, MutableState categoryState, Task task, TeddRepositories repositories, a_2 onDone, a0_2 scope) {
        this.titleState = titleState;
        this.colorState = colorState;
        this.iconState = iconState;
        this.categoryState = categoryState;
        this.onDone = onDone;
        this.scope = scope;
        this.repositories = repositories;
        this.task = task;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // The same captured state objects are handed over on every invoke, so whatever
        // editorContent writes into them is visible to later invokes.
        return MicroTaskEditorKt.editorContent(this.titleState, this.colorState, this.iconState, this.categoryState, this.onDone, this.scope, this.repositories, this.task, (Composer) composer, ((Integer) changed).intValue());
    }
}
