/*
 * Forwards a three-argument composable call to either the header actions or the full screen
 * content, passing a captured TodayModel and emitter. What p1 must be depends on the variant.
 */
package org.dortador.project.ui.today;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;

import org.dortador.project.ui.adaptive.WindowClass;

import functions.ComposableFunction3;
import functions.ResultEmitter;

public final class TodayRowContent implements ComposableFunction3 {
    public final int variant;
    public final TodayModel $model;
    public final ResultEmitter $onYield;

    public TodayRowContent(TodayModel todayModel, ResultEmitter resultEmitter, int variant) {
        this.variant = variant;
        this.$model = todayModel;
        this.$onYield = resultEmitter;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        // The casts happen inside each branch, so the same object accepts a RowScope for variant 0
        // and a WindowClass for any other value. A mismatched scope throws a ClassCastException.
        switch (this.variant) {
            case 0:
                RowScope rowScope = (RowScope) p1;
                Composer composer = (Composer) p2;
                int intValue = ((Integer) p3).intValue();
                return TodayBentoKt.screenHeaderActions(this.$model, this.$onYield, rowScope, composer, intValue);
            default:
                WindowClass windowClass = (WindowClass) p1;
                Composer windowComposer = (Composer) p2;
                int windowChanged = ((Integer) p3).intValue();
                // The incoming int is forwarded as the changed value, just as in the header
                // branch.
                return TodayScreenKt.todayScreenContent(this.$model, this.$onYield, windowClass, windowComposer, windowChanged);
        }
    }
}
