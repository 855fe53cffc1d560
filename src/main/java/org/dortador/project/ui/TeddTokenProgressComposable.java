/*
 * Replays a TeddTokenProgress call when Compose restarts that scope, using the captured integer
 * value, modifier, change callback, color, height and enabled flag.
 */
package org.dortador.project.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TeddTokenProgressComposable implements Function2 {
    /**
     * An int, unlike the float value that ProgressComposable forwards to TeddFineProgress. It is
     * the first argument, and changes leave through $onValueChange.
     */
    public final int $value;
    public final Modifier $modifier;
    public final Function1 $onValueChange;
    public final Color $color;
    public final float $height;
    public final boolean $enabled;
    public final int $$changed;
    public final int $default;

    // Restart lambda that re-runs TeddTokenProgress with the captured arguments on recomposition.

    public TeddTokenProgressComposable(final int $value, final Modifier $modifier, final Function1 $onValueChange, final Color $color, final float $height, final boolean $enabled, final int $$changed, final int $default) {
        this.$value = $value;
        this.$modifier = $modifier;
        this.$onValueChange = $onValueChange;
        this.$color = $color;
        this.$height = $height;
        this.$enabled = $enabled;
        this.$$changed = $$changed;
        this.$default = $default;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        // The forced-recompose bit is ORed into $$changed before updateChangedFlags, while
        // $default passes through. The changed argument is cast to Integer, so a value that is not
        // an Integer throws ClassCastException.
        TeddTokenProgressKt.TeddTokenProgress_raE839k(this.$value, this.$modifier, this.$onValueChange, this.$color, this.$height, this.$enabled, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), this.$default);
        return Unit.INSTANCE;
    }
}
