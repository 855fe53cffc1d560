/*
 * Binds a drag state, a project, the repositories and a changed mask, and on invoke redraws
 * DragGhostOverlay with the supplied Composer. Cases 0, 1 and the default make identical calls, so
 * every classId value yields the same drawing.
 */
package org.dortador.project.ui.projects;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.valriza.db.Project;

import org.dortador.project.db.TeddRepositories;

public final class DragGhostContent implements p4.o_2 {
    public final int classId;
    public final int $$changed;
    public final KanbanDragState $dragState;
    public final Project $project;
    public final TeddRepositories $repositories;

    public DragGhostContent(KanbanDragState dragState, Project project, TeddRepositories repositories, int changed, int classId) {
        this.classId = classId;
        this.$dragState = dragState;
        this.$project = project;
        this.$repositories = repositories;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // A non-Composer p1 fails the cast, and p2 must be a non-null Integer although only its
        // unboxing happens.
        Composer composer = (Composer) p1;
        ((Integer) p2).intValue();
        switch (this.classId) {
            case 0:
                // Bit 0 is set on a copy of the stored mask before updateChangedFlags, so a stored
                // 2 is forwarded as updateChangedFlags(3), and every later invoke starts from the
                // same stored 2.
                ProjectsExpandedPartsKt.DragGhostOverlay(this.$dragState, this.$project, this.$repositories, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return z3.z.a;
            case 1:
                ProjectsExpandedPartsKt.DragGhostOverlay(this.$dragState, this.$project, this.$repositories, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return z3.z.a;
            default:
                ProjectsExpandedPartsKt.DragGhostOverlay(this.$dragState, this.$project, this.$repositories, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return z3.z.a;
        }
    }
}
