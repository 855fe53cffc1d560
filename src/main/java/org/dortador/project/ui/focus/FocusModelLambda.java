/*
 * Replays one of two composables for a stored FocusModel, with kind choosing which. Kind 0 calls
 * focusComponentsContent, and any other kind calls FocusRunEnd.
 */
package org.dortador.project.ui.focus;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import p4.o_2;

import z3.z;

public final class FocusModelLambda implements o_2 {
    public final int kind;
    public final FocusModel model;
    public final int changed;

    public FocusModelLambda(FocusModel model, int changed, int kind) {
        this.kind = kind;
        this.model = model;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        int i = this.kind;
        Composer composer = (Composer) o;
        Integer integer = (Integer) o2;
        switch (i) {
            case 0:
                // This branch only null-checks the Integer and never reads it. The stored changed
                // value is then passed to focusComponentsContent unmodified.
                integer.getClass();
                FocusComponentsKt.focusComponentsContent(this.model, composer, this.changed);
                break;
            case 1:
                integer.intValue();
                // Unlike kind 0, this branch sets bit 0 of changed and runs it through
                // updateChangedFlags, so a stored 2 goes in as 3 before that step. The default
                // branch does the same.
                FocusRunEndKt.FocusRunEnd(this.model, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                break;
            default:
                integer.intValue();
                FocusRunEndKt.FocusRunEnd(this.model, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                break;
        }
        return z.a;
    }
}
