/*
 * Captures a modifier, a tap callback, a changed mask and a defaults mask, and on invoke forwards
 * them with the Composer to one of three composables: the login watch screen, an objectives add
 * button or a projects add-task button. Every branch sets bit 0 of the changed mask and runs it
 * through updateChangedFlags, and passes defaults as stored.
 */
package org.dortador.project.ui.login;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import org.dortador.project.ui.objectives.ObjectivesCompactPartsKt;
import org.dortador.project.ui.projects.ProjectsCompactPartsKt;

import p4.o_2;

import z3.z;

public final class LoginFabContent implements o_2 {
    // Selects which composable invoke() calls.
    public final int variant;
    public final Modifier modifier;
    public final p4.a_2 onTap;
    public final int changed;
    public final int defaults;

    /**
     * Fixes variant at 0, so instances built through this constructor always call
     * LoginScreenWatch. Its parameter order differs from the five-argument constructor below.
     */
    public LoginFabContent(int changed, int defaults, Modifier modifier, p4.a_2 onTap) {
        this.variant = 0;
        this.onTap = onTap;
        this.modifier = modifier;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int variant = this.variant;
        int changed = this.changed;
        int defaults = this.defaults;
        Modifier modifier = this.modifier;
        p4.a_2 onTap = this.onTap;
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        switch (variant) {
            case 0:
                // changed | 1 sets bit 0, so a mask of 6 becomes 7 before updateChangedFlags.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                // LoginScreenWatch takes the callback before the modifier, while FabAdd and
                // FabAddTask take the modifier first.
                LoginScreenWatchKt.LoginScreenWatch(onTap, modifier, composer, updateChangedFlags, defaults);
                return z.a;
            case 1:
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                ObjectivesCompactPartsKt.FabAdd(modifier, onTap, composer, updateChangedFlags2, defaults);
                return z.a;
            default:
                int updateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                ProjectsCompactPartsKt.FabAddTask(modifier, onTap, composer, updateChangedFlags3, defaults);
                return z.a;
        }
    }

    /**
     * Variant 0 selects the watch screen and 1 selects FabAdd. Any other value, including
     * negatives, selects FabAddTask.
     */
    public LoginFabContent(Modifier modifier, p4.a_2 onTap, int changed, int defaults, int variant) {
        this.variant = variant;
        this.onTap = onTap;
        this.modifier = modifier;
        this.changed = changed;
        this.defaults = defaults;
    }
}
