/*
 * Callback that closes the settings drawer; both branches make the same call, so kind has no
 * effect on the outcome.
 */
package org.dortador.project.ui.settings;

import functions.ActionCallback;

import lang.UnitResult;

public final class SettingsDrawerCloseAction implements ActionCallback {
    public final int kind;
    public final SettingsDrawerState drawerState;

    public SettingsDrawerCloseAction(SettingsDrawerState drawerState, int kind) {
        this.kind = kind;
        this.drawerState = drawerState;
    }

    /**
     * invoke reads no drawer state before calling close, so each call closes the drawer again.
     */
    @Override // functions.ActionCallback
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.drawerState.close();
                return UnitResult.INSTANCE;
            default:
                this.drawerState.close();
                return UnitResult.INSTANCE;
        }
    }
}
