/*
 * Holds the arguments of ObjectivesSkillChips and on invoke calls it with the composer. Those
 * arguments are the items, a label, three l_2 callbacks, a Modifier, the changed mask and flags.
 * Both selector branches make the same call with the same arguments.
 */
package org.dortador.project.ui.objectives;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import p4.l_2;
import p4.o_2;

public final class SkillChipsLambda implements o_2 {
    public final int selector;
    public final List items;
    public final String label;
    public final l_2 onFirst;
    public final l_2 onSecond;
    public final Modifier modifier;
    public final l_2 onThird;
    /**
     * Gets 1 OR-ed in and passes through updateChangedFlags before the call, so 4 becomes
     * updateChangedFlags(5).
     */
    public final int changedBits;
    /**
     * Passed last and unchanged, separate from the changed mask.
     */
    public final int flags;

    public SkillChipsLambda(List items, String label, l_2 onFirst, l_2 onSecond, Modifier modifier, l_2 onThird, int changedBits, int flags, int selector) {
        this.selector = selector;
        this.items = items;
        this.label = label;
        this.onFirst = onFirst;
        this.onSecond = onSecond;
        this.modifier = modifier;
        this.onThird = onThird;
        this.changedBits = changedBits;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.selector) {
            // Unboxing changed and discarding it still makes a null or non-Integer argument throw
            // before the chips are drawn.
            case 0:
                ((Integer) changed).intValue();
                List months = ObjectivesHelpersKt.MONTHS_FR;
                ObjectivesHelpersKt.ObjectivesSkillChips(this.items, this.label, this.onFirst, this.onSecond, this.modifier, this.onThird, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1), this.flags);
                return z3.z.a;
            // Any selector other than 0 reaches this branch, which matches case 0.
            default:
                ((Integer) changed).intValue();
                List monthNames = ObjectivesHelpersKt.MONTHS_FR;
                ObjectivesHelpersKt.ObjectivesSkillChips(this.items, this.label, this.onFirst, this.onSecond, this.modifier, this.onThird, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1), this.flags);
                return z3.z.a;
        }
    }
}
