/*
 * Re-runs either the expanded or the compact Today layout with a stored model, navigation emitter
 * and changed value whenever it is called with a Composer. It returns the unit instance in both
 * cases.
 */
package org.dortador.project.ui.today;

import androidx.compose.runtime.Composer;

import functions.ComposeFunction2;
import functions.ResultEmitter;

import unit.UnitResult;

public final class TodayScreenContent implements ComposeFunction2 {
    public final int variant;
    public final TodayModel $model;
    public final ResultEmitter $onNavigate;
    public final int $$changed;

    public TodayScreenContent(TodayModel todayModel, ResultEmitter resultEmitter, int changed, int variant) {
        this.variant = variant;
        this.$model = todayModel;
        this.$onNavigate = resultEmitter;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int variant = this.variant;
        Composer composer = (Composer) p1;
        ((Integer) p2).intValue();
        // Variant 0 picks the expanded layout. Any other value picks the compact one.
        switch (variant) {
            case 0:
                // The stored changed value is passed unchanged: bit 0 is not set and
                // updateChangedFlags is not called. The incoming int is discarded.
                TodayScreenKt.updateExpandedLayout(this.$model, this.$onNavigate, composer, this.$$changed);
                break;
            default:
                TodayScreenKt.updateCompactLayout(this.$model, this.$onNavigate, composer, this.$$changed);
                break;
        }
        return UnitResult.INSTANCE;
    }
}
