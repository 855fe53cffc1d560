/*
 * Wraps a task and a select callback into a no-argument action: classId 1 and 3 pass the task
 * object, while 0, 2 and any other value pass the task's id.
 */
package org.dortador.project.ui.projects;

import com.valriza.db.Task;

public final class TaskSelectAction implements p4.a_2 {
    public final int classId;
    public final p4.l_2 $onSelect;
    public final Task $task;

    public TaskSelectAction(p4.l_2 onSelect, Task task, int classId) {
        this.classId = classId;
        this.$onSelect = onSelect;
        this.$task = task;
    }

    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                // getId is read when the action fires, so a null task throws here and not at
                // construction.
                this.$onSelect.invoke(this.$task.getId());
                break;
            case 1:
                this.$onSelect.invoke(this.$task);
                break;
            case 2:
                this.$onSelect.invoke(this.$task.getId());
                break;
            case 3:
                this.$onSelect.invoke(this.$task);
                break;
            default:
                this.$onSelect.invoke(this.$task.getId());
                break;
        }
        return z3.z.a;
    }
}
