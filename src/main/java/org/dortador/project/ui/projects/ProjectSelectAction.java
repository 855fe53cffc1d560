/*
 * Wraps a project and a select callback into a no-argument action: classId 0 passes the project
 * itself, and any other value passes its id.
 */
package org.dortador.project.ui.projects;

import com.valriza.db.Project;

public final class ProjectSelectAction implements p4.a_2 {
    public final int classId;
    public final p4.l_2 $onSelect;
    public final Project $project;

    public ProjectSelectAction(p4.l_2 onSelect, Project project, int classId) {
        this.classId = classId;
        this.$onSelect = onSelect;
        this.$project = project;
    }

    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                this.$onSelect.invoke(this.$project);
                break;
            default:
                // getId runs only when the action fires, so a null $project throws here.
                this.$onSelect.invoke(this.$project.getId());
                break;
        }
        return z3.z.a;
    }
}
