/*
 * Defers a group-header call built from title, amount, subtitle and count. Kind 0 draws the
 * finance day header and any other kind draws the focus source group header.
 */
package org.dortador.project.ui.finance;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import org.dortador.project.ui.focus.FocusCompactPartsKt;

import p4.o_2;
import z3.z;

public final class SourceHeaderLambda implements o_2 {
    public final String title;
    public final long amount;
    public final String subtitle;
    public final int count;
    public final int flags;
    public final int kind;

    public SourceHeaderLambda(String title, long amount, String subtitle, int count, int flags, int kind) {
        this.kind = kind;
        this.title = title;
        // amount stays a long and count an int, and both keep the same argument position for
        // either target.
        this.amount = amount;
        this.subtitle = subtitle;
        this.count = count;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        switch (this.kind) {
            case 0:
                ((Integer) changedArg).getClass();
                // Kind 0 only type-checks the changed argument and forwards the stored flags
                // unchanged.
                FinanceTabsKt.showDayHeader(this.title, this.amount, this.subtitle, this.count, composer, this.flags);
                return z.a;
            default:
                ((Integer) changedArg).intValue();
                // The default branch instead sets the lowest bit and runs updateChangedFlags, so
                // flags 8 becomes 9 before the call.
                FocusCompactPartsKt.FocusSourceGroupHeader_3IgeMak(this.title, this.amount, this.subtitle, this.count, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return z.a;
        }
    }
}
