/*
 * Replays a TeddSidePanel call inside the BoxScope it was first composed in. The replay uses the
 * visibility flag, dismiss callback, title, width and two content slots captured at construction.
 */
package org.dortador.project.ui;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class TeddSidePanelComposable implements Function2 {
    /**
     * The receiver scope is stored like any other argument and passed first, so the replay lays
     * the panel out in the same Box.
     */
    public final BoxScope $scope;
    public final boolean $visible;
    public final Function0 $onDismiss;
    public final String $title;
    public final float $width;
    public final Function3 $leadingContent;
    public final Function3 $trailingContent;
    public final int $$changed;
    public final int $default;

    // Restart lambda that re-runs TeddSidePanel with the captured arguments on recomposition.

    public TeddSidePanelComposable(BoxScope scope, boolean visible, Function0 onDismiss, String title, float width, Function3 leadingContent, Function3 trailingContent, int changed, int defaults) {
        this.$scope = scope;
        this.$visible = visible;
        this.$onDismiss = onDismiss;
        this.$title = title;
        this.$width = width;
        this.$leadingContent = leadingContent;
        this.$trailingContent = trailingContent;
        this.$$changed = changed;
        this.$default = defaults;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        // Setting bit 1 in $$changed forces the replayed panel to recompose. $default is passed
        // untouched, and the incoming changed value is unboxed and dropped.
        TeddScaffoldKt.TeddSidePanel_iHT_50w(this.$scope, this.$visible, this.$onDismiss, this.$title, this.$width, this.$leadingContent, this.$trailingContent, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), this.$default);
        return Unit.INSTANCE;
    }
}
