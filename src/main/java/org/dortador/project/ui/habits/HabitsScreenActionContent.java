/*
 * Renders the actions area for a stored HabitsModel and callback. Kind 0 calls actionsScreen, and
 * any other kind calls actionsScreenContent. The Integer argument is only null-checked, and
 * changed is forwarded unmodified.
 */
package org.dortador.project.ui.habits;

import androidx.compose.runtime.Composer;

import p4.l_2;
import p4.o_2;

import z3.z;

public final class HabitsScreenActionContent implements o_2 {
    public final int kind;
    public final HabitsModel model;
    public final l_2 onAction;
    public final int changed;

    public HabitsScreenActionContent(HabitsModel model, l_2 onAction, int changed, int kind) {
        this.kind = kind;
        this.model = model;
        this.onAction = onAction;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        int i = this.kind;
        Composer composer = (Composer) o;
        ((Integer) o2).getClass();
        HabitsModel habitsModel = this.model;
        // The model is read into a local before the switch, and both branches pass the same model,
        // callback and flags.
        switch (i) {
            case 0:
                HabitsScreenKt.actionsScreen(habitsModel, this.onAction, composer, this.changed);
                return z.a;
            default:
                HabitsScreenKt.actionsScreenContent(habitsModel, this.onAction, composer, this.changed);
                return z.a;
        }
    }
}
