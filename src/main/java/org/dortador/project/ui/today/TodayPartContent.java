/*
 * Binds one tap callback and forwards a (Composer, Integer) call to a task action: the tile action
 * in TodayBentoKt or the pool button in TodayPartsKt.
 */
package org.dortador.project.ui.today;

import androidx.compose.runtime.Composer;

import functions.ActionCallback;
import functions.ComposeFunction2;

public final class TodayPartContent implements ComposeFunction2 {
    public final int variant;
    public final ActionCallback $onTap;

    public TodayPartContent(int variant, ActionCallback actionCallback) {
        this.variant = variant;
        this.$onTap = actionCallback;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int variant = this.variant;
        Composer composer = (Composer) p1;
        int intValue = ((Integer) p2).intValue();
        // Only variant 0 uses the tile action. Any other value uses the card pool button.
        switch (variant) {
            case 0:
                return TodayBentoKt.tasksTileAction(this.$onTap, composer, intValue);
            default:
                return TodayPartsKt.tasksCardPoolButton(this.$onTap, composer, intValue);
        }
    }
}
