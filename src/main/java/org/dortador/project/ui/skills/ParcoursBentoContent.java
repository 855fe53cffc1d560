/*
 * Composable callback that renders a button from a click callback and an enabled flag. Kind 0 uses
 * the load button of ParcoursSectionKt, and any other kind the bento button of TodayBentoKt. Both
 * branches forward the call-time flags and return the composable's result directly.
 */
package org.dortador.project.ui.skills;

import androidx.compose.runtime.Composer;

import org.dortador.project.ui.today.TodayBentoKt;

import functions.ActionCallback;
import functions.ComposeFunction2;

public final class ParcoursBentoContent implements ComposeFunction2 {
    public final int kind;
    public final ActionCallback onClick;
    public final boolean enabled;

    /**
     * kind comes first in this constructor, while most classes in this package take it last.
     */
    public ParcoursBentoContent(int kind, ActionCallback onClick, boolean enabled) {
        this.kind = kind;
        this.onClick = onClick;
        this.enabled = enabled;
    }

    @Override // functions.ComposeFunction2
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        ActionCallback onClick = this.onClick;
        boolean enabled = this.enabled;
        Composer composer = (Composer) composerArg;
        int intValue = ((Integer) changedArg).intValue();
        switch (kind) {
            case 0:
                return ParcoursSectionKt.loadButtonContent(onClick, enabled, composer, intValue);
            default:
                return TodayBentoKt.bentoButtonContent(onClick, enabled, composer, intValue);
        }
    }
}
