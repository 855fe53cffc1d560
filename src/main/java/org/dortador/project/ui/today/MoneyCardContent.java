/*
 * Replays MoneyCard with ten values captured at construction each time it is called with a
 * Composer, so the card can be recomposed without its original caller. The int argument is unboxed
 * and dropped; the stored changed mask is used instead.
 */
package org.dortador.project.ui.today;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import functions.ActionCallback;
import functions.ComposeFunction2;

import unit.UnitResult;

public final class MoneyCardContent implements ComposeFunction2 {
    public final String $title;
    public final long $titleColor;
    public final String $amount;
    public final long $amountColor;
    public final long $background;
    public final List $trace;
    /**
     * The boolean is forwarded to MoneyCard untouched, next to both callbacks.
     */
    public final boolean $detail;
    public final ActionCallback $onTap;
    public final ActionCallback $onDetail;
    public final int $$changed;

    /**
     * Parameters are stored one-to-one into fields, in the same order MoneyCard later receives
     * them.
     */
    public MoneyCardContent(String title, long titleColor, String amount, long amountColor, long background, List trace, boolean detail, ActionCallback onTap, ActionCallback onDetail, int changed) {
        this.$title = title;
        this.$titleColor = titleColor;
        this.$amount = amount;
        this.$amountColor = amountColor;
        this.$background = background;
        this.$trace = trace;
        this.$detail = detail;
        this.$onTap = onTap;
        this.$onDetail = onDetail;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        ((Integer) p2).intValue();
        // Bit 0 is set and the result is normalized. A stored 8 becomes 9 before
        // updateChangedFlags.
        TodayPartsKt.MoneyCard(this.$title, this.$titleColor, this.$amount, this.$amountColor, this.$background, this.$trace, this.$detail, this.$onTap, this.$onDetail, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
        return UnitResult.INSTANCE;
    }
}
