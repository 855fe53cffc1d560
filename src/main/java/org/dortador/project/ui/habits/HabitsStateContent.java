/*
 * For a stored HabitsModel, kind 0 calls describingScreenBody and any other kind calls
 * namingScreenBody. Each is given the unboxed Integer as its flags, and invoke returns that
 * function's result.
 */
package org.dortador.project.ui.habits;

import androidx.compose.runtime.Composer;

import p4.o_2;

public final class HabitsStateContent implements o_2 {
    public final int kind;
    public final HabitsModel model;

    public HabitsStateContent(HabitsModel model, int kind) {
        this.kind = kind;
        this.model = model;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        int i = this.kind;
        Composer composer = (Composer) o;
        // The Integer is unboxed once before the switch, so a null second argument fails before
        // either body is called.
        int intValue = ((Integer) o2).intValue();
        switch (i) {
            case 0:
                return HabitsPartsKt.describingScreenBody(this.model, composer, intValue);
            default:
                return HabitsPartsKt.namingScreenBody(this.model, composer, intValue);
        }
    }
}
