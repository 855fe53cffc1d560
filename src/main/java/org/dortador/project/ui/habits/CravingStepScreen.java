/*
 * Shows one step of the craving flow for a stored HabitsModel. Kind 0 calls
 * CravingDescribingScreen, kind 1 calls CravingGuidanceScreen, and any other kind calls
 * CravingNamingScreen. In each case the changed flags have bit 0 set and are passed through
 * updateChangedFlags.
 */
package org.dortador.project.ui.habits;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import p4.o_2;

import z3.z;

public final class CravingStepScreen implements o_2 {
    public final int kind;
    public final HabitsModel model;
    public final int changed;

    public CravingStepScreen(HabitsModel model, int changed, int kind) {
        this.kind = kind;
        this.model = model;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        int i = this.kind;
        Composer composer = (Composer) o;
        ((Integer) o2).intValue();
        // The default branch covers every kind other than 0 and 1, including 2 and negative
        // values, so all of them show the naming screen.
        switch (i) {
            case 0:
                HabitsPartsKt.CravingDescribingScreen(this.model, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                break;
            case 1:
                HabitsPartsKt.CravingGuidanceScreen(this.model, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                break;
            default:
                HabitsPartsKt.CravingNamingScreen(this.model, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                break;
        }
        return z.a;
    }
}
