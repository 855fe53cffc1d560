/*
 * Captures every argument of FocusCompactPartsKt.FocusCompactHistory except the Composer and
 * replays that call whenever invoke receives a Composer. Both values of $r8$classId lead to the
 * identical call, so the id stored by the constructor makes no difference. The list, repositories,
 * callbacks and modifier are kept as given, and $$default carries the defaults mask through
 * untouched.
 */
package org.dortador.project.ui.focus;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import org.dortador.project.db.TeddRepositories;

public final class FocusCompactHistoryLambda implements p4.o_2 {

    public final int $$changed;
    public final int $$default;
    public final List $items;
    public final int $r8$classId;
    public final p4.l_2 $onAction;
    public final p4.l_2 $onSelect;
    public final TeddRepositories $repos;
    public final Modifier $modifier;

    public FocusCompactHistoryLambda(List items, TeddRepositories repos, p4.l_2 onSelect, p4.l_2 onAction, Modifier modifier, int changed, int defaults, int classId) {
        this.$r8$classId = classId;
        this.$items = items;
        this.$repos = repos;
        this.$onSelect = onSelect;
        this.$onAction = onAction;
        this.$modifier = modifier;
        this.$$changed = changed;
        this.$$default = defaults;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (this.$r8$classId) {
            case 0:
                ((Integer) p1).intValue();
                // Only the changed flags are rewritten: bit 0 is forced on, so captured flags of 0
                // become updateChangedFlags(1). The value in the second argument is read only to
                // check that it is an Integer.
                FocusCompactPartsKt.FocusCompactHistory(this.$items, this.$repos, this.$onSelect, this.$onAction, this.$modifier, (Composer) p0, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), this.$$default);
                break;
            default:
                ((Integer) p1).intValue();
                FocusCompactPartsKt.FocusCompactHistory(this.$items, this.$repos, this.$onSelect, this.$onAction, this.$modifier, (Composer) p0, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), this.$$default);
                break;
        }
        return z3.z.a;
    }
}
