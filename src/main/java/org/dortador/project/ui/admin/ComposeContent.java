/*
 * Forwards a callback, a SettingsDrawerState and a content composable to a navigation rail
 * function when invoked with a Composer and a changed Integer. Kind 0 targets
 * AdminScreenKt.adminScreenRail and every other kind targets CardScreenKt.cardScreenRail.
 */
package org.dortador.project.ui.admin;

import androidx.compose.runtime.Composer;

import org.dortador.project.ui.card.CardScreenKt;
import org.dortador.project.ui.settings.SettingsDrawerState;

import p4.l_2;
import p4.o_2;
import p4.q;

public final class ComposeContent implements o_2 {
    // Selects which branch invoke() runs.
    public final int kind;

    public final l_2 callback;

    public final SettingsDrawerState drawerState;

    public final q content;

    public ComposeContent(l_2 resultEmitter, SettingsDrawerState settingsDrawerState, q composable, int kind) {
        this.kind = kind;
        this.callback = resultEmitter;
        this.drawerState = settingsDrawerState;
        this.content = composable;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        Composer composer = (Composer) composerArg;
        // Unlike the admin section wrappers, this one passes the incoming changed value through as
        // is, with no stored flags. The rail function's result is returned, not z.a.
        int intValue = ((Integer) changedArg).intValue();
        if (kind != 0) {
            return CardScreenKt.cardScreenRail(this.callback, this.drawerState, this.content, composer, intValue);
        }
        Object result = AdminScreenKt.adminScreenRail(this.callback, this.drawerState, this.content, composer, intValue);
        return result;
    }
}
