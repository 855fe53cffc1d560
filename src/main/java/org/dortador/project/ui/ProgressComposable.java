/*
 * Replays one of two drawing calls on recomposition: a thin progress bar or an account sparkline,
 * chosen by which constructor built the instance. So that one class serves both, the fields take
 * different meanings per variant, and invoke casts them back to the types that variant stored.
 */
package org.dortador.project.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.dortador.project.ui.finance.FinanceStateKt;

public final class ProgressComposable implements Function2 {
    public final int variant;
    /**
     * Holds the progress value in variant 0 and the height in variant 1. It goes first to
     * TeddFineProgress and third to AccountSparkline.
     */
    public final float $amount;
    /**
     * Holds a Modifier in variant 0 and a List in variant 1. $detail is likewise a Color in
     * variant 0 and a String label in variant 1.
     */
    public final Object $content;
    public final Object $detail;
    public final float $stroke;
    public final int $$changed;
    public final int $default;

    // Restart lambda for TeddFineProgress (variant 0) or AccountSparkline (variant 1).

    public ProgressComposable(final float $progress, final Modifier $modifier, final Color $color, final float $stroke, final int $$changed, final int $default) {
        this.variant = 0;
        this.$amount = $progress;
        this.$content = $modifier;
        this.$detail = $color;
        this.$stroke = $stroke;
        this.$$changed = $$changed;
        this.$default = $default;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.variant) {
            case 0 -> {
                ((Integer) changed).intValue();
                // ORing 1 into $$changed forces the replay to recompose. The changed argument
                // itself is only unboxed.
                TeddTokenProgressKt.TeddFineProgress_h70yo6U(this.$amount, (Modifier) this.$content, (Color) this.$detail, this.$stroke, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), this.$default);
                return Unit.INSTANCE;
            }
            default -> {
                ((Integer) changed).intValue();
                ProvidableCompositionLocal financeState = FinanceStateKt.LocalFinanceState;
                FinanceStateKt.AccountSparkline_UuyPYSY((List) this.$content, (String) this.$detail, this.$amount, this.$stroke, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), this.$default);
                return Unit.INSTANCE;
            }
        }
    }

    public ProgressComposable(final List $sparkline, final String $label, final float $height, final float $stroke, final int $$changed, final int $default) {
        this.variant = 1;
        this.$content = $sparkline;
        this.$detail = $label;
        this.$amount = $height;
        this.$stroke = $stroke;
        this.$$changed = $$changed;
        this.$default = $default;
    }

}
