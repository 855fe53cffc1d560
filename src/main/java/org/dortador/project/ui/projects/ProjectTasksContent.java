/*
 * Binds a project, its full task list, the available members and a changed mask, and on invoke
 * calls one of two ProjectsScreenKt functions with the supplied Composer: classId 0 calls
 * compactProgress, and any other value calls compactProgressAlt.
 */
package org.dortador.project.ui.projects;

import androidx.compose.runtime.Composer;

import com.valriza.db.Project;

import java.util.List;

public final class ProjectTasksContent implements p4.o_2 {
    public final int classId;
    public final int $$changed;
    public final List $allTasks;
    public final List $availableMembers;
    public final Project $project;

    public ProjectTasksContent(Project project, List allTasks, List availableMembers, int changed, int classId) {
        this.classId = classId;
        this.$project = project;
        this.$allTasks = allTasks;
        this.$availableMembers = availableMembers;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // p1 must be a Composer and p2 a non-null Integer, which is unboxed and then ignored.
        Composer composer = (Composer) p1;
        ((Integer) p2).intValue();
        switch (this.classId) {
            case 0:
                // The mask goes through as stored, with no bit set and no updateChangedFlags call,
                // unlike the swimlane and board classes.
                ProjectsScreenKt.compactProgress(this.$project, this.$allTasks, this.$availableMembers, composer, this.$$changed);
                break;
            default:
                ProjectsScreenKt.compactProgressAlt(this.$project, this.$allTasks, this.$availableMembers, composer, this.$$changed);
                break;
        }
        return z3.z.a;
    }
}
