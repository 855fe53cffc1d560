/*
 * Replays one TeddCheckbox call when Compose restarts it, using the captured checked state, change
 * callback, modifier, and enabled and highlighted flags. The fields are final, so every replay
 * uses the checked value captured at construction, not any later state.
 */
package org.dortador.project.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TeddCheckboxComposable implements Function2 {
    public final boolean $checked;
    public final Function1 $onCheckedChange;
    public final Modifier $modifier;
    public final boolean $enabled;
    public final boolean $highlighted;
    public final int $$changed;
    public final int $default;

    // Restart lambda that re-runs TeddCheckbox with the captured arguments on recomposition.

    public TeddCheckboxComposable(final boolean $checked, final Function1 $onCheckedChange, final Modifier $modifier, final boolean $enabled, final boolean $highlighted, final int $$changed, final int $default) {
        this.$checked = $checked;
        this.$onCheckedChange = $onCheckedChange;
        this.$modifier = $modifier;
        this.$enabled = $enabled;
        this.$highlighted = $highlighted;
        this.$$changed = $$changed;
        this.$default = $default;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        // ORing bit 1 into $$changed forces the replay to recompose. $default tells TeddCheckbox
        // which parameters take their default values. The changed argument is unboxed but not
        // used.
        TeddControlsKt.TeddCheckbox(this.$checked, this.$onCheckedChange, this.$modifier, this.$enabled, this.$highlighted, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), this.$default);
        return Unit.INSTANCE;
    }
}
