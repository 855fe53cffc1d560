/*
 * Binds two zero-argument callbacks and a flags value and, on invoke, draws one of three
 * composables chosen by $r8$classId with the Composer from the first argument. Ids 0 and 1 both
 * draw FocusV2HelpersKt.FocusMoveArrows, and id 2 delegates to
 * MindMapScreenKt.confirmDeleteDialogContent and returns its result. Any other id draws
 * SettingsScreenKt.resetConfirmDialog.
 */
package org.dortador.project.ui.focus;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import org.dortador.project.ui.mindmap.MindMapScreenKt;
import org.dortador.project.ui.settings.SettingsScreenKt;

public final class FocusNavigationLambda implements p4.o_2 {

    public final int $$changed;
    public final p4.a_2 $onLeft;
    public final p4.a_2 $onRight;
    public final int $r8$classId;

    /**
     * Always selects id 2, the delete-dialog branch; the other constructor takes the id from the
     * caller.
     */
    public FocusNavigationLambda(int changed, p4.a_2 onLeft, p4.a_2 onRight) {
        this.$r8$classId = 2;
        this.$$changed = changed;
        this.$onLeft = onLeft;
        this.$onRight = onRight;
    }

    public FocusNavigationLambda(p4.a_2 onLeft, p4.a_2 onRight, int changed, int classId) {
        this.$r8$classId = classId;
        this.$onLeft = onLeft;
        this.$onRight = onRight;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        switch (this.$r8$classId) {
            case 0:
                ((Integer) p1).intValue();
                // Arrow flags get bit 0 set, so 2 becomes updateChangedFlags(3).
                FocusV2HelpersKt.FocusMoveArrows(this.$onLeft, this.$onRight, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return z3.z.a;
            case 1:
                ((Integer) p1).intValue();
                FocusV2HelpersKt.FocusMoveArrows(this.$onLeft, this.$onRight, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return z3.z.a;
            case 2:
                int changedFlags = ((Integer) p1).intValue();
                // Here the stored $$changed is passed as the first argument, while the integer
                // from invoke is passed as the last argument.
                return MindMapScreenKt.confirmDeleteDialogContent(this.$$changed, this.$onLeft, this.$onRight, composer, changedFlags);
            default:
                ((Integer) p1).getClass();
                SettingsScreenKt.resetConfirmDialog(this.$onLeft, this.$onRight, composer, this.$$changed);
                return z3.z.a;
        }
    }
}
