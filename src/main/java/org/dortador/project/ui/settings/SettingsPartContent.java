/*
 * Composable callback that renders one part of the settings screen for the captured AppSettings:
 * kind 0 the header, kind 1 the body and any other value the footer.
 */
package org.dortador.project.ui.settings;

import androidx.compose.runtime.Composer;

import org.dortador.project.ui.AppSettings;

import functions.ComposeFunction2;

public final class SettingsPartContent implements ComposeFunction2 {
    public final int kind;
    public final AppSettings appSettings;

    public SettingsPartContent(AppSettings appSettings, int kind) {
        this.kind = kind;
        this.appSettings = appSettings;
    }

    @Override // functions.ComposeFunction2
    public final Object invoke(Object composerArg, Object changedArg) {
        // The call-time flags are forwarded, since no flags are captured here. Whatever the
        // SettingsScreenKt function returns becomes this callback's result.
        switch (this.kind) {
            case 0:
                return SettingsScreenKt.settingsHeaderContent(this.appSettings, (Composer) composerArg, ((Integer) changedArg).intValue());
            case 1:
                return SettingsScreenKt.settingsBodyContent(this.appSettings, (Composer) composerArg, ((Integer) changedArg).intValue());
            default:
                return SettingsScreenKt.settingsFooterContent(this.appSettings, (Composer) composerArg, ((Integer) changedArg).intValue());
        }
    }
}
