/*
 * Defers a call that renders two lists with a Composer. Kind 0 draws the finance category
 * breakdown and any other kind draws the review boxes row, both from the items and totals captured
 * at construction.
 */
package org.dortador.project.ui.finance;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import org.dortador.project.ui.review.ReviewViewKt;

import p4.o_2;
import z3.z;

public final class BreakdownLambda implements o_2 {
    public final List items;
    public final List totals;
    public final int flags;
    public final int kind;

    public BreakdownLambda(int flags, int kind, List items, List totals) {
        this.kind = kind;
        this.items = items;
        this.totals = totals;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        switch (this.kind) {
            case 0:
                ((Integer) changedArg).intValue();
                // Kind 0 sets the lowest bit of flags before updateChangedFlags, so flags 2
                // becomes 3. The default branch hands the stored flags over as they are.
                FinanceExpandedPartsKt.CategoryBreakdown(this.items, this.totals, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return z.a;
            default:
                ((Integer) changedArg).getClass();
                ReviewViewKt.boxesRow(this.items, this.totals, composer, this.flags);
                return z.a;
        }
    }
}
