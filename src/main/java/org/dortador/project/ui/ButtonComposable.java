/*
 * Holds the arguments of one button-like call so Compose can replay it as a Function2 of composer
 * and changed flags. The variant chosen at construction decides which of two targets receives the
 * same label, click callback, modifier and flag words. All fields are final, so each instance
 * replays exactly the arguments it was built with.
 */
package org.dortador.project.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import org.dortador.project.ui.login.LoginScreenKt;

public final class ButtonComposable implements Function2 {
    public final int variant;
    public final String $label;
    public final Function0 $onClick;
    public final Modifier $modifier;
    public final int $$changed;
    public final int $default;

    // Variant 0 re-runs TeddFab on recomposition; other variants render the login screen link,
    // passing the captured flags through unchanged.

    public ButtonComposable(final String $label, final Function0 $onClick, final Modifier $modifier, final int $$changed, final int $default, final int variant) {
        this.variant = variant;
        this.$label = $label;
        this.$onClick = $onClick;
        this.$modifier = $modifier;
        this.$$changed = $$changed;
        this.$default = $default;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Any variant other than 0, including negative values, takes the default branch.
        switch (this.variant) {
            case 0 -> {
                ((Integer) changed).intValue();
                // Bit 1 is ORed into the captured $$changed before updateChangedFlags, which marks
                // the replayed call as forced so it recomposes instead of skipping. The incoming
                // changed argument is only unboxed and otherwise ignored.
                TeddControlsKt.TeddFab(this.$label, this.$onClick, this.$modifier, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), this.$default);
            }
            default -> {
                ((Integer) changed).getClass();
                LoginScreenKt.rerunLinkText(this.$label, this.$onClick, this.$modifier, (Composer) composer, $$changed, $default);
            }
        }
        return Unit.INSTANCE;
    }
}
