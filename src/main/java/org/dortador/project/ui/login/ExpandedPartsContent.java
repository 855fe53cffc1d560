/*
 * Stores one argument, a changed mask and a variant number, and on invoke casts the first argument
 * to a Composer and calls one of three login composables with them. The variant picks both the
 * composable and the type the argument is cast to.
 */
package org.dortador.project.ui.login;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import p4.o_2;

import z3.z;

public final class ExpandedPartsContent implements o_2 {
    /**
     * Compose changed mask that is forwarded to the chosen composable.
     */
    public final int changed;
    public final Object argument;
    // Selects which composable invoke() calls.
    public final int variant;

    /**
     * The argument's runtime type must match the variant. It must be a String for 0 or 1 and a
     * WatchScanState for any other value, or the cast in invoke throws ClassCastException.
     */
    public ExpandedPartsContent(Object argument, int changed, int variant) {
        this.variant = variant;
        this.argument = argument;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int variant = this.variant;
        int changed = this.changed;
        switch (variant) {
            case 0:
                String message = (String) this.argument;
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                // This call takes the composer and mask before the message, while ErrorBanner
                // below takes the string first.
                LoginExpandedPartsKt.expandedNotice(composer, changed, message);
                return z.a;
            case 1:
                String error = (String) this.argument;
                Composer composer2 = (Composer) composerArg;
                Integer changedFlags = (Integer) changedArg;
                changedFlags.intValue();
                // Only this branch changes the mask. changed | 1 sets bit 0 (for example 4 becomes
                // 5) before updateChangedFlags, while the other two branches pass changed as
                // stored.
                LoginExpandedPartsKt.ErrorBanner(error, composer2, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return z.a;
            default:
                WatchScanState scanState = (WatchScanState) this.argument;
                Composer composer3 = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                LoginScreenWatchKt.showWatchRing(scanState, composer3, changed);
                return z.a;
        }
    }
}
