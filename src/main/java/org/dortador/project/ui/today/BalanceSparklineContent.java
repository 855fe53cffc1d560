/*
 * Redraws the balance sparkline from a stored list, modifier, height, color, changed value and
 * default mask each time it is called with a Composer. The int argument is unboxed but not
 * forwarded. Each branch calls BalanceSparkline_EfRbmQ0 and then falls through to return the unit
 * instance.
 */
package org.dortador.project.ui.today;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import functions.ComposeFunction2;

import unit.UnitResult;

public final class BalanceSparklineContent implements ComposeFunction2 {
    public final int variant;
    /**
     * The color is carried as a raw long and handed on unchanged.
     */
    public final long $color;
    public final int $$changed;
    public final int $$default;
    public final List $balances;
    public final float $height;
    public final Modifier $modifier;

    @Override
    public final Object invoke(Object p1, Object p2) {
        int variant = this.variant;
        UnitResult unit = UnitResult.INSTANCE;
        int changed = this.$$changed;
        // Both branches make identical calls, so any variant value draws the same sparkline.
        switch (variant) {
            case 0:
                Composer composer = (Composer) p1;
                ((Integer) p2).intValue();
                List labels = TodayChartsKt.weekLabels;
                // With a stored $$changed of 4, the callee gets updateChangedFlags(5). Setting bit
                // 0 happens on every call, not only the first.
                TodayChartsKt.BalanceSparkline_EfRbmQ0(this.$balances, this.$modifier, this.$height, this.$color, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), this.$$default);
                break;
            default:
                Composer otherComposer = (Composer) p1;
                ((Integer) p2).intValue();
                List otherLabels = TodayChartsKt.weekLabels;
                TodayChartsKt.BalanceSparkline_EfRbmQ0(this.$balances, this.$modifier, this.$height, this.$color, otherComposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), this.$$default);
                break;
        }
        return unit;
    }

    /**
     * The parameter order (list, modifier, height, color, changed, default, variant) matches the
     * argument order invoke uses later, apart from the Composer.
     */
    public BalanceSparklineContent(List list, Modifier modifier, float height, long color, int changed, int defaultMask, int variant) {
        this.variant = variant;
        this.$balances = list;
        this.$modifier = modifier;
        this.$height = height;
        this.$color = color;
        this.$$changed = changed;
        this.$$default = defaultMask;
    }
}
