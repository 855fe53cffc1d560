/*
 * Holds the amount, color, two flags, modifier and masks for the month figure, and redraws it
 * through TodayBentoKt.monthFigure whenever it is called with a Composer. It takes no variant, so
 * every call reaches the same function.
 */
package org.dortador.project.ui.today;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import functions.ComposeFunction2;

import unit.UnitResult;

public final class TodayBentoContent implements ComposeFunction2 {
    public final String $amount;
    public final long $amountColor;
    public final boolean $highlighted;
    public final Modifier $modifier;
    public final boolean $quiet;
    public final int $$changed;
    /**
     * Passed to monthFigure exactly as given to the constructor, without any bit changes.
     */
    public final int $$default;

    public TodayBentoContent(String amount, long amountColor, boolean highlighted, Modifier modifier, boolean quiet, int changed, int defaultMask) {
        this.$amount = amount;
        this.$amountColor = amountColor;
        this.$highlighted = highlighted;
        this.$modifier = modifier;
        this.$quiet = quiet;
        this.$$changed = changed;
        this.$$default = defaultMask;
    }

    /**
     * The incoming int is unboxed, which throws if p2 is null or not an Integer, but its value is
     * not passed on.
     */
    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        ((Integer) p2).intValue();
        // $$changed is passed with bit 0 set and through updateChangedFlags,
        // like MoneyCardContent and the other restart lambdas.
        TodayBentoKt.monthFigure(this.$amount, this.$amountColor, this.$highlighted, this.$modifier, this.$quiet, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), this.$$default);
        return UnitResult.INSTANCE;
    }
}
