/*
 * Wraps a project status and a select callback into a no-argument action: classId 0 and 1 pass the
 * status object, and any other value passes its id.
 */
package org.dortador.project.ui.projects;

import com.valriza.db.ProjectStatus;

public final class ProjectStatusAction implements p4.a_2 {
    public final int classId;
    public final ProjectStatus $status;
    public final p4.l_2 $onSelect;

    public ProjectStatusAction(p4.l_2 onSelect, ProjectStatus status, int classId) {
        this.classId = classId;
        this.$onSelect = onSelect;
        this.$status = status;
    }

    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                this.$onSelect.invoke(this.$status);
                break;
            case 1:
                this.$onSelect.invoke(this.$status);
                break;
            default:
                // A caller expecting an id must build this with a classId other than 0 or 1, since
                // those hand over the whole status; a null status throws here.
                this.$onSelect.invoke(this.$status.getId());
                break;
        }
        return z3.z.a;
    }
}
