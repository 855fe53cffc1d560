/*
 * Captures a LoginModel and a changed mask and, on invoke, recomposes the compact login layout for
 * variant 0 or the expanded layout for any other variant, passing the mask as stored.
 */
package org.dortador.project.ui.login;

import androidx.compose.runtime.Composer;

import p4.o_2;

import z3.z;

public final class LoginScreenContent implements o_2 {
    public final int changed;
    public final LoginModel model;
    // Selects which layout invoke() recomposes.
    public final int variant;

    /**
     * Any variant other than 0, negatives included, falls through to the expanded layout.
     */
    public LoginScreenContent(LoginModel model, int changed, int variant) {
        this.variant = variant;
        this.model = model;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int variant = this.variant;
        int changed = this.changed;
        LoginModel model = this.model;
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        switch (variant) {
            case 0:
                LoginScreenKt.rerunLoginCompactLayout(model, composer, changed);
                return z.a;
            default:
                LoginScreenKt.rerunLoginExpandedLayout(model, composer, changed);
                return z.a;
        }
    }
}
