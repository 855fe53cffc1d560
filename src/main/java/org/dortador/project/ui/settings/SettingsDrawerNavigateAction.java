/*
 * Drawer-entry callback that closes the drawer and then reports a target section to onNavigate:
 * kind 0 goes to Backup and any other kind to Portfolio.
 */
package org.dortador.project.ui.settings;

import org.dortador.project.ui.nav.Section;

import functions.ActionCallback;
import functions.ResultEmitter;

import lang.UnitResult;

public final class SettingsDrawerNavigateAction implements ActionCallback {
    public final int kind;
    public final SettingsDrawerState drawerState;
    public final ResultEmitter onNavigate;

    public SettingsDrawerNavigateAction(SettingsDrawerState drawerState, ResultEmitter onNavigate, int kind) {
        this.kind = kind;
        this.drawerState = drawerState;
        this.onNavigate = onNavigate;
    }

    @Override // functions.ActionCallback
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // close runs first, so onNavigate is reached only after close returns. If close
                // throws, no section is emitted.
                this.drawerState.close();
                this.onNavigate.invoke(Section.Backup);
                return UnitResult.INSTANCE;
            default:
                this.drawerState.close();
                this.onNavigate.invoke(Section.Portfolio);
                return UnitResult.INSTANCE;
        }
    }
}
