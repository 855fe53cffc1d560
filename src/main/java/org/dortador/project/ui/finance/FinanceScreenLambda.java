/*
 * Adapts a two-argument composable call into one of two FinanceScreenKt contents: the settings
 * drawer content or the adaptive finance content. Each constructor fixes the mode and stores its
 * values into shared fields. invoke casts those fields back to the types that constructor
 * received, then forwards them with the composer and the unboxed int.
 */
package org.dortador.project.ui.finance;

import androidx.compose.runtime.Composer;

import org.dortador.project.db.TeddRepositories;
import org.dortador.project.ui.AppSettings;
import org.dortador.project.ui.adaptive.WindowClass;
import org.dortador.project.ui.settings.SettingsDrawerState;

public final class FinanceScreenLambda implements p4.o_2 {
    public final p4.l_2 onAction;
    public final FinanceModel model;
    /**
     * Typed Object because it holds a SettingsDrawerState in mode 0 and a WindowClass in mode 1;
     * settings likewise holds AppSettings or TeddRepositories.
     */
    public final Object state;
    public final Object settings;
    /**
     * Only the two constructors set it, to 0 or 1, so the default branch always means the
     * WindowClass constructor was used.
     */
    public final int mode;

    public FinanceScreenLambda(p4.l_2 onAction, SettingsDrawerState state, FinanceModel model, AppSettings settings) {
        this.mode = 0;
        this.onAction = onAction;
        this.state = state;
        this.model = model;
        this.settings = settings;
    }

    public FinanceScreenLambda(WindowClass state, FinanceModel model, TeddRepositories settings, p4.l_2 onAction) {
        this.mode = 1;
        this.state = state;
        this.model = model;
        this.settings = settings;
        this.onAction = onAction;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // mode picks which FinanceScreenKt content this lambda forwards to
        switch (mode) {
            case 0:
                SettingsDrawerState drawerState = (SettingsDrawerState) state;
                AppSettings settings = (AppSettings) this.settings;
                Composer composer = (Composer) obj;
                int changed = ((Number) obj2).intValue();
                FinanceModel model = this.model;
                return FinanceScreenKt.settingsDrawerContent(onAction, drawerState, model, settings, composer, changed);
            default:
                WindowClass state = (WindowClass) this.state;
                TeddRepositories settings2 = (TeddRepositories) this.settings;
                Composer composer2 = (Composer) obj;
                int changed2 = ((Number) obj2).intValue();
                FinanceModel model2 = this.model;
                return FinanceScreenKt.adaptiveFinanceContent(state, model2, settings2, onAction, composer2, changed2);
        }
    }
}
