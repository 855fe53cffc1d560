/*
 * Redraws TodayReactionFeed from a captured item list, navigation emitter, modifier and masks when
 * called with a Composer. The incoming int is unboxed but not forwarded, and both branches return
 * the same unit instance.
 */
package org.dortador.project.ui.today;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import functions.ComposeFunction2;
import functions.ResultEmitter;

import unit.UnitResult;

public final class TodayReactionFeedContent implements ComposeFunction2 {
    public final int variant;
    public final ResultEmitter $onNavigate;
    public final int $$changed;
    public final int $$default;
    public final Modifier $modifier;
    public final List $items;

    public TodayReactionFeedContent(List list, ResultEmitter resultEmitter, Modifier modifier, int changed, int defaultMask, int variant) {
        this.variant = variant;
        this.$items = list;
        this.$onNavigate = resultEmitter;
        this.$modifier = modifier;
        this.$$changed = changed;
        this.$$default = defaultMask;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int variant = this.variant;
        Composer composer = (Composer) p1;
        ((Integer) p2).intValue();
        UnitResult unit = UnitResult.INSTANCE;
        int changed = this.$$changed;
        // The two branches make the same call with the same arguments, so the variant does not
        // change what appears.
        switch (variant) {
            case 0:
                // With a stored changed value of 2, the feed receives updateChangedFlags(3). The
                // default mask goes through as stored.
                TodayPartsKt.TodayReactionFeed(this.$items, this.$onNavigate, this.$modifier, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), this.$$default);
                return unit;
            default:
                TodayPartsKt.TodayReactionFeed(this.$items, this.$onNavigate, this.$modifier, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), this.$$default);
                return unit;
        }
    }
}
