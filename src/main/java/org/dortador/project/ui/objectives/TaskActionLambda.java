/*
 * Zero-argument action that calls onConfirm with the task only when enabled is false; when enabled
 * is true it returns z3.z.a without calling it. Mode 0 and every other mode run identical code.
 */
package org.dortador.project.ui.objectives;

import com.valriza.db.Task;

import p4.a_2;
import p4.l_2;

public final class TaskActionLambda implements a_2 {
    public final int mode;
    public final boolean enabled;
    public final l_2 onConfirm;
    public final Task task;

    public TaskActionLambda(boolean enabled, l_2 onConfirm, Task task, int mode) {
        this.mode = mode;
        this.enabled = enabled;
        this.onConfirm = onConfirm;
        this.task = task;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                // A true enabled value returns early, so onConfirm is not called.
                if (this.enabled) {
                    return z3.z.a;
                }
                // onConfirm is an l_2 and receives the captured task as its single argument.
                this.onConfirm.invoke(this.task);
                return z3.z.a;
            default:
                if (this.enabled) {
                    return z3.z.a;
                }
                this.onConfirm.invoke(this.task);
                return z3.z.a;
        }
    }
}
