/*
 * Re-runs the compact or expanded focus layout from FocusScreenKt with a FocusModel, repositories
 * and an action callback, using the Composer from invoke. $r8$classId 0 selects
 * recomposeCompactLayout and any other value selects recomposeExpandedLayout. The integer argument
 * of invoke is unboxed only to check its type; the layout receives the captured $$changed instead.
 */
package org.dortador.project.ui.focus;

import androidx.compose.runtime.Composer;

import org.dortador.project.db.TeddRepositories;

public final class FocusScreenPanelLambda implements p4.o_2 {

    public final int $$changed;
    public final int $r8$classId;
    public final p4.l_2 $onAction;
    public final TeddRepositories $repos;
    public final FocusModel $viewModel;

    public FocusScreenPanelLambda(FocusModel focusModel, TeddRepositories repos, p4.l_2 onAction, int changed, int classId) {
        this.$r8$classId = classId;
        this.$viewModel = focusModel;
        this.$repos = repos;
        this.$onAction = onAction;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        ((Number) p1).intValue();
        switch (this.$r8$classId) {
            case 0:
                FocusScreenKt.recomposeCompactLayout(this.$viewModel, this.$repos, this.$onAction, composer, this.$$changed);
                break;
            default:
                FocusScreenKt.recomposeExpandedLayout(this.$viewModel, this.$repos, this.$onAction, composer, this.$$changed);
                break;
        }
        return z3.z.a;
    }
}
