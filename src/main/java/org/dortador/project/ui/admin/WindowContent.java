/*
 * Supplies a window-size-aware layout body. Given a WindowClass, a Composer and a changed Integer,
 * it forwards the stored drawer state, callback and content to AdminScreenKt.adminScreenLayout for
 * kind 0 or to CardScreenKt.cardScreenLayout for any other kind. It returns that function's
 * result.
 */
package org.dortador.project.ui.admin;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambda;

import org.dortador.project.ui.adaptive.WindowClass;
import org.dortador.project.ui.card.CardScreenKt;
import org.dortador.project.ui.settings.SettingsDrawerState;

import p4.l_2;
import p4.p_2;
import p4.q;

public final class WindowContent implements p_2 {
    // Selects which branch invoke() runs.
    public final int kind;

    public final SettingsDrawerState drawerState;

    public final l_2 callback;

    public final q content;

    /**
     * Takes a ComposableLambda but stores it in the q-typed content field, so ComposableLambda
     * must be assignable to q. ComposeContent accepts any q in the same role.
     */
    public WindowContent(SettingsDrawerState settingsDrawerState, l_2 resultEmitter, ComposableLambda composableLambda, int kind) {
        this.kind = kind;
        this.drawerState = settingsDrawerState;
        this.callback = resultEmitter;
        this.content = composableLambda;
    }

    @Override
    public final Object invoke(Object windowArg, Object composerArg, Object changedArg) {
        Object result;
        int kind = this.kind;
        // All three casts run before the switch, so a non-WindowClass first argument fails before
        // any kind is chosen.
        WindowClass windowClass = (WindowClass) windowArg;
        Composer composer = (Composer) composerArg;
        int intValue = ((Integer) changedArg).intValue();
        switch (kind) {
            case 0:
                result = AdminScreenKt.adminScreenLayout(this.drawerState, this.callback, this.content, windowClass, composer, intValue);
                break;
            default:
                result = CardScreenKt.cardScreenLayout(this.drawerState, this.callback, this.content, windowClass, composer, intValue);
                break;
        }
        return result;
    }
}
