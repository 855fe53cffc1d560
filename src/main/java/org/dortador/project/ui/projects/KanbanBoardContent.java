/*
 * Carries every argument KanbanBoard needs, from the project and its lists through the
 * repositories, four callbacks and the drag state, and on invoke replays that call with the
 * supplied Composer and an adjusted mask. The case 0 and default branches are identical, so
 * classId does not change what is drawn. A change to KanbanBoard's parameters must be mirrored in
 * the constructor, the fields and both branches.
 */
package org.dortador.project.ui.projects;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.valriza.db.Project;

import java.util.List;

import org.dortador.project.db.TeddRepositories;

public final class KanbanBoardContent implements p4.o_2 {
    public final int classId;
    /**
     * The only mask held; it is the sole value altered before forwarding.
     */
    public final int $$changed;
    public final List $availableMembers;
    public final p4.a_2 $dragHandler;
    public final KanbanDragState $dragState;
    public final List $projects;
    public final Project $project;
    public final p4.l_2 $onStatusChange;
    public final p4.l_2 $onTaskMove;
    public final p4.l_2 $onTaskOpen;
    public final TeddRepositories $repositories;

    /**
     * The parameter order here matches KanbanBoard's order, not the order the fields are declared
     * in.
     */
    public KanbanBoardContent(Project project, List projects, List availableMembers, TeddRepositories repositories, p4.l_2 onTaskMove, p4.a_2 dragHandler, p4.l_2 onStatusChange, p4.l_2 onTaskOpen, KanbanDragState dragState, int changed, int classId) {
        this.classId = classId;
        this.$project = project;
        this.$projects = projects;
        this.$availableMembers = availableMembers;
        this.$repositories = repositories;
        this.$onTaskMove = onTaskMove;
        this.$dragHandler = dragHandler;
        this.$onStatusChange = onStatusChange;
        this.$onTaskOpen = onTaskOpen;
        this.$dragState = dragState;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.classId) {
            case 0: {
                // p1 must be a Composer and p2 a non-null Integer, whose value is not used.
                Composer composer = (Composer) p1;
                ((Integer) p2).intValue();
                // A stored mask of 8 becomes 9 after the OR, and updateChangedFlags turns that
                // into the forwarded mask.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                ProjectsExpandedPartsKt.KanbanBoard(this.$project, this.$projects, this.$availableMembers, this.$repositories, this.$onTaskMove, this.$dragHandler, this.$onStatusChange, this.$onTaskOpen, this.$dragState, composer, updateChangedFlags);
                return z3.z.a;
            }
            default: {
                Composer composer = (Composer) p1;
                ((Integer) p2).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                // Same call as case 0, so any classId value ends here with identical output.
                ProjectsExpandedPartsKt.KanbanBoard(this.$project, this.$projects, this.$availableMembers, this.$repositories, this.$onTaskMove, this.$dragHandler, this.$onStatusChange, this.$onTaskOpen, this.$dragState, composer, updateChangedFlags);
                return z3.z.a;
            }
        }
    }
}
