/*
 * Replays FinanceTotalsKt.FinanceTotalCard with the stored totals, negative flag, modifier and
 * highlighted flag. Both mode branches make the identical call, so the mode value does not change
 * what is drawn.
 */
package org.dortador.project.ui.finance;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

public final class FinanceTotalCardContent implements p4.o_2 {
    public final int mode;
    public final List totals;
    /**
     * Passed straight to FinanceTotalCard; this class does not interpret negative or highlighted.
     */
    public final boolean negative;
    public final Modifier modifier;
    public final boolean highlighted;
    public final int changedFlags;
    public final int defaultFlags;

    public FinanceTotalCardContent(List totals, boolean negative, Modifier modifier, boolean highlighted, int changedFlags, int defaultFlags, int mode) {
        this.mode = mode;
        this.totals = totals;
        this.negative = negative;
        this.modifier = modifier;
        this.highlighted = highlighted;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override // p4.o_2
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.mode) {
            case 0:
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // ORs 1 into the stored changedFlags and runs the result through
                // updateChangedFlags. The incoming changed value is only unboxed, which throws if
                // it is null.
                FinanceTotalsKt.FinanceTotalCard(this.totals, this.negative, this.modifier, this.highlighted, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
                return z3.z.a;
            default:
                Composer composer2 = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                FinanceTotalsKt.FinanceTotalCard(this.totals, this.negative, this.modifier, this.highlighted, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
                return z3.z.a;
        }
    }
}
