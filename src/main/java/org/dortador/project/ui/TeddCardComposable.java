/*
 * Keeps every argument of one TeddCard call and, when Compose restarts that scope, calls TeddCard
 * again with the same values and the stored flag words. All fields are final, so a replay never
 * sees newer arguments; newer arguments need a new instance.
 */
package org.dortador.project.ui;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class TeddCardComposable implements Function2 {
    public final Modifier $modifier;
    public final Shape $shape;
    public final PaddingValues $contentPadding;
    public final float $elevation;
    public final boolean $highlighted;
    public final TeddCardTone $tone;
    public final String $title;
    public final String $subtitle;
    /**
     * A long rather than a Color object, and it is passed to TeddCard in that form.
     */
    public final long $titleColor;
    public final Function2 $content;
    public final Function3 $actions;
    /**
     * Two changed words are carried because the call has more parameters than one int's flag bits
     * cover. $$changed holds the first group of flags and $$changed1 holds the rest.
     */
    public final int $$changed;
    public final int $$changed1;
    public final int $default;

    // Restart lambda that re-runs TeddCard with the captured arguments on recomposition.

    public TeddCardComposable(final Modifier $modifier, final Shape $shape, final PaddingValues $contentPadding, final float $elevation, final boolean $highlighted, final TeddCardTone $tone, final String $title, final String $subtitle, final long $titleColor, final Function2 $content, final Function3 $actions, final int $$changed, final int $$changed1, final int $default) {
        this.$modifier = $modifier;
        this.$shape = $shape;
        this.$contentPadding = $contentPadding;
        this.$elevation = $elevation;
        this.$highlighted = $highlighted;
        this.$tone = $tone;
        this.$title = $title;
        this.$subtitle = $subtitle;
        this.$titleColor = $titleColor;
        this.$content = $content;
        this.$actions = $actions;
        this.$$changed = $$changed;
        this.$$changed1 = $$changed1;
        this.$default = $default;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        // Only the first word gets bit 1, the force flag. The second is normalised by
        // updateChangedFlags without it, and $default passes through unchanged.
        TeddCardKt.TeddCard_KqNEy1Y(this.$modifier, this.$shape, this.$contentPadding, this.$elevation, this.$highlighted, this.$tone, this.$title, this.$subtitle, this.$titleColor, this.$content, this.$actions, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.$$changed1), this.$default);
        return Unit.INSTANCE;
    }
}
