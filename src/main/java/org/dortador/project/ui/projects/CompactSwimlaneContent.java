/*
 * Binds a status, its task list, three callbacks and two changed masks, and on invoke redraws
 * ProjectsCompactSwimlane with the supplied Composer. Both switch branches make the same call, so
 * classId does not change the output.
 */
package org.dortador.project.ui.projects;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.valriza.db.ProjectStatus;

import java.util.List;

public final class CompactSwimlaneContent implements p4.o_2 {
    public final int classId;
    /**
     * Only this first mask is adjusted before forwarding; $$changed1 is passed through untouched
     * as the second mask.
     */
    public final int $$changed;
    public final int $$changed1;
    public final ProjectStatus $status;
    public final List $tasks;
    public final p4.l_2 $onDrop;
    public final p4.l_2 $onTaskClick;
    public final p4.l_2 $onTaskMove;

    public CompactSwimlaneContent(ProjectStatus status, List tasks, p4.l_2 onTaskClick, p4.l_2 onTaskMove, p4.l_2 onDrop, int changed, int changed1, int classId) {
        this.classId = classId;
        this.$status = status;
        this.$tasks = tasks;
        this.$onTaskClick = onTaskClick;
        this.$onTaskMove = onTaskMove;
        this.$onDrop = onDrop;
        this.$$changed = changed;
        this.$$changed1 = changed1;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.classId) {
            case 0: {
                // p1 must be a Composer and p2 a non-null Integer, whose unboxed value is
                // discarded.
                Composer composer = (Composer) p1;
                ((Integer) p2).intValue();
                // OR with 1 sets bit 0, so a stored 4 becomes 5, and updateChangedFlags derives
                // the value sent on; the stored field keeps 4.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                ProjectsCompactPartsKt.ProjectsCompactSwimlane(this.$status, this.$tasks, this.$onTaskClick, this.$onTaskMove, this.$onDrop, composer, updateChangedFlags, this.$$changed1);
                return z3.z.a;
            }
            default: {
                Composer composer = (Composer) p1;
                ((Integer) p2).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                ProjectsCompactPartsKt.ProjectsCompactSwimlane(this.$status, this.$tasks, this.$onTaskClick, this.$onTaskMove, this.$onDrop, composer, updateChangedFlags, this.$$changed1);
                return z3.z.a;
            }
        }
    }
}
