/*
 * Flips the hide-balance setting: each call reads getHideBalance and passes its negation to
 * applyHideBalance. Every mode branch, 0 through 2 and the default, does exactly this, so mode
 * does not affect behavior.
 */
package org.dortador.project.ui.finance;

import org.dortador.project.ui.AppSettings;

public final class HideBalanceToggle implements p4.a_2 {
    public final int mode;
    public final AppSettings settings;

    public HideBalanceToggle(AppSettings settings, int mode) {
        this.mode = mode;
        this.settings = settings;
    }

    @Override // p4.a_2
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                AppSettings appSettings = this.settings;
                // Reading and writing are separate calls, so the value written is the negation of
                // what getHideBalance returned at that moment; for example, true leads to
                // applyHideBalance(false).
                appSettings.applyHideBalance(!appSettings.getHideBalance());
                return z3.z.a;
            case 1:
                AppSettings appSettings2 = this.settings;
                appSettings2.applyHideBalance(!appSettings2.getHideBalance());
                return z3.z.a;
            case 2:
                AppSettings appSettings3 = this.settings;
                appSettings3.applyHideBalance(!appSettings3.getHideBalance());
                return z3.z.a;
            default:
                AppSettings appSettings4 = this.settings;
                appSettings4.applyHideBalance(!appSettings4.getHideBalance());
                return z3.z.a;
        }
    }
}
