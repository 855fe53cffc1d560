/*
 * Redraws one of two skill-picker composables from FocusRunEndKt for a FocusModel and a
 * FinishedRun: id 0 calls restartSkillPicker and any other id calls recomposeSkillPicker. The
 * second invoke argument is only checked to be a Number, and $$changed is passed through without
 * modification.
 */
package org.dortador.project.ui.focus;

import androidx.compose.runtime.Composer;

public final class FocusRunEndLambda implements p4.o_2 {

    public final int $$changed;
    public final FinishedRun $finishedRun;
    public final int $r8$classId;
    public final FocusModel $viewModel;

    public FocusRunEndLambda(FocusModel focusModel, FinishedRun finishedRun, int changed, int classId) {
        this.$r8$classId = classId;
        this.$viewModel = focusModel;
        this.$finishedRun = finishedRun;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        ((Number) p1).intValue();
        switch (this.$r8$classId) {
            case 0:
                FocusRunEndKt.restartSkillPicker(this.$viewModel, this.$finishedRun, composer, this.$$changed);
                break;
            default:
                FocusRunEndKt.recomposeSkillPicker(this.$viewModel, this.$finishedRun, composer, this.$$changed);
                break;
        }
        return z3.z.a;
    }
}
