/*
 * Replays a TeddCommandPalette call when Compose restarts it, using the captured open flag,
 * dismiss callback, command list and query.
 */
package org.dortador.project.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TeddCommandPaletteComposable implements Function2 {
    public final int variant;
    public final boolean $open;
    public final Function0 $onDismiss;
    public final List $commands;
    public final String $query;
    public final int $$changed;
    public final int $default;

    // Restart lambda that re-runs TeddCommandPalette; both variants do the same call.

    public TeddCommandPaletteComposable(boolean open, Function0 onDismiss, List commands, String query, int changed, int defaults, int variant) {
        this.variant = variant;
        this.$open = open;
        this.$onDismiss = onDismiss;
        this.$commands = commands;
        this.$query = query;
        this.$$changed = changed;
        this.$default = defaults;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.variant) {
            case 0 -> {
                ((Integer) changed).intValue();
                // ORing 1 into the captured $$changed forces the restarted palette to recompose.
                // The list and query are passed exactly as they were captured. $commands keeps the
                // reference it was given, so the only later changes the palette sees are mutations
                // of that same List object.
                TeddCommandPaletteKt.TeddCommandPalette(this.$open, this.$onDismiss, this.$commands, this.$query, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), this.$default);
            }
            default -> {
                ((Integer) changed).intValue();
                TeddCommandPaletteKt.TeddCommandPalette(this.$open, this.$onDismiss, this.$commands, this.$query, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), this.$default);
            }
        }
        return Unit.INSTANCE;
    }
}
