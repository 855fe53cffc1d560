/*
 * Zero-argument callback that passes the captured PomPriority to $onSelect and returns z3.z.a.
 * Both $r8$classId branches do the same thing, so the id given to the constructor has no effect on
 * the call.
 */
package org.dortador.project.ui.focus;

import org.dortador.project.ui.pomodoro.PomPriority;

public final class PriorityCallback implements p4.a_2 {

    public final p4.l_2 $onSelect;
    public final PomPriority $priority;
    public final int $r8$classId;

    public PriorityCallback(p4.l_2 onSelect, PomPriority pomPriority, int classId) {
        this.$r8$classId = classId;
        this.$onSelect = onSelect;
        this.$priority = pomPriority;
    }

    @Override
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                this.$onSelect.invoke(this.$priority);
                break;
            default:
                this.$onSelect.invoke(this.$priority);
                break;
        }
        return z3.z.a;
    }
}
