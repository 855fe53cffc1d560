/*
 * Replays TodayRecommendation with a stored recommendation, accept and snooze callbacks, modifier,
 * subtitle and masks whenever it is called with a Composer. Both branches make the same call and
 * then fall through to return the unit instance.
 */
package org.dortador.project.ui.today;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import functions.ActionCallback;
import functions.ComposeFunction2;

import unit.UnitResult;

public final class TodayRecommendationContent implements ComposeFunction2 {
    public final int variant;
    public final ActionCallback $onAccept;
    public final ActionCallback $onSnooze;
    public final Recommendation $recommendation;
    public final int $$changed;
    public final int $$default;
    public final Modifier $modifier;
    public final String $subtitle;

    /**
     * The first callback becomes $onAccept and the second $onSnooze. Swapping them at a call site
     * swaps the two actions without any type error.
     */
    public TodayRecommendationContent(Recommendation recommendation, ActionCallback actionCallback, ActionCallback secondActionCallback, Modifier modifier, String subtitle, int changed, int defaultMask, int variant) {
        this.variant = variant;
        this.$recommendation = recommendation;
        this.$onAccept = actionCallback;
        this.$onSnooze = secondActionCallback;
        this.$modifier = modifier;
        this.$subtitle = subtitle;
        this.$$changed = changed;
        this.$$default = defaultMask;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int variant = this.variant;
        UnitResult unit = UnitResult.INSTANCE;
        int changed = this.$$changed;
        // The variant only decides which local holds the Composer. Every value leads to the same
        // call.
        switch (variant) {
            case 0:
                Composer composer = (Composer) p1;
                ((Integer) p2).intValue();
                // Bit 0 of the stored changed value is set before normalizing, so 0 becomes 1 and
                // 10 becomes 11. The incoming int is ignored.
                TodayPartsKt.TodayRecommendation(this.$recommendation, this.$onAccept, this.$onSnooze, this.$modifier, this.$subtitle, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), this.$$default);
                break;
            default:
                Composer otherComposer = (Composer) p1;
                ((Integer) p2).intValue();
                TodayPartsKt.TodayRecommendation(this.$recommendation, this.$onAccept, this.$onSnooze, this.$modifier, this.$subtitle, otherComposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), this.$$default);
                break;
        }
        return unit;
    }
}
