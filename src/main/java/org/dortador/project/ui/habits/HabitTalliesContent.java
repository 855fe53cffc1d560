/*
 * Keeps the tally list, modifier, increment and decrement callbacks, and two flag words for
 * HabitsPartsKt.HabitTallies, and makes that call again when invoke is given a Composer and an
 * Integer. Both switch branches do the same casts and the same call, so kind does not change the
 * output.
 */
package org.dortador.project.ui.habits;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import p4.l_2;
import p4.o_2;

import z3.z;

public final class HabitTalliesContent implements o_2 {
    public final int kind;
    public final List tallies;
    public final Modifier modifier;
    public final l_2 onIncrement;
    public final l_2 onDecrement;
    public final int changed;
    public final int changed2;

    /**
     * The list parameter becomes the tallies field, and kind is taken last. The list is kept by
     * reference, so later changes made by the caller are seen on the next invoke.
     */
    public HabitTalliesContent(List list, Modifier modifier, l_2 onIncrement, l_2 onDecrement, int changed, int changed2, int kind) {
        this.kind = kind;
        this.tallies = list;
        this.modifier = modifier;
        this.onIncrement = onIncrement;
        this.onDecrement = onDecrement;
        this.changed = changed;
        this.changed2 = changed2;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) o;
                ((Integer) o2).intValue();
                // changed is ORed with 1 and then passed through updateChangedFlags. For example,
                // 2 becomes 3. changed2 is forwarded unchanged.
                HabitsPartsKt.HabitTallies(this.tallies, this.modifier, this.onIncrement, this.onDecrement, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.changed2);
                return z.a;
            }
            default: {
                Composer composer = (Composer) o;
                ((Integer) o2).intValue();
                HabitsPartsKt.HabitTallies(this.tallies, this.modifier, this.onIncrement, this.onDecrement, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.changed2);
                return z.a;
            }
        }
    }
}
