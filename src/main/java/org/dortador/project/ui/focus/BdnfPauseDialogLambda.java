/*
 * Adapts a two-argument invoke call into one of two composable calls chosen by $r8$classId. It
 * passes on the captured content, the dismiss callback, the changed flags and the Composer from
 * the first argument. The two constructors differ only in argument order and the id they set: the
 * first selects BdnfPauseKt.BdnfPauseDialog, the second ProjectsCrudDialogsKt.alternateIcons.
 */
package org.dortador.project.ui.focus;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import org.dortador.project.ui.projects.ProjectsCrudDialogsKt;

public final class BdnfPauseDialogLambda implements p4.o_2 {

    public final p4.p_2 $content;
    public final int $r8$classId;
    public final int $$changed;
    public final p4.a_2 $onDismiss;

    public BdnfPauseDialogLambda(p4.p_2 content, p4.a_2 onDismiss, int changed) {
        this.$r8$classId = 0;
        this.$content = content;
        this.$onDismiss = onDismiss;
        this.$$changed = changed;
    }

    public BdnfPauseDialogLambda(p4.a_2 onDismiss, p4.p_2 content, int changed) {
        this.$r8$classId = 1;
        this.$onDismiss = onDismiss;
        this.$content = content;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        z3.z unitResult = z3.z.a;
        switch (this.$r8$classId) {
            case 0:
                ((Integer) p1).intValue();
                int bdnfSeconds = BdnfPauseKt.BDNF_SECONDS;
                // The stored flags get bit 0 set before going through updateChangedFlags, so a
                // captured value of 6 is passed on as updateChangedFlags(7). The alternateIcons
                // branch passes $$changed unchanged.
                BdnfPauseKt.BdnfPauseDialog(this.$content, this.$onDismiss, (Composer) p0, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return unitResult;
            default:
                ((Integer) p1).getClass();
                ProjectsCrudDialogsKt.alternateIcons(this.$onDismiss, this.$content, (Composer) p0, this.$$changed);
                return unitResult;
        }
    }
}
