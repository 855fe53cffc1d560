/*
 * Zero-argument action that, by variant, either starts a watch scan held in a MutableState or
 * flips a LoginModel's password visibility.
 */
package org.dortador.project.ui.login;

import androidx.compose.runtime.MutableState;

import z3.z;

public final class LoginToggleAction implements p4.a_2 {
    // Selects which action invoke() performs.
    public final int variant;
    public final Object target;

    /**
     * target must be a MutableState holding a WatchScanState for variant 0 and a LoginModel for
     * any other variant, or invoke throws ClassCastException.
     */
    public LoginToggleAction(Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        int variant = this.variant;
        Object target = this.target;
        switch (variant) {
            case 0:
                MutableState mutableState = (MutableState) target;
                // Only an Idle state moves to Scanning. Any other state is left as it is, so
                // repeated taps do nothing until something sets it back to Idle.
                if (((WatchScanState) mutableState.getValue()) == WatchScanState.Idle) {
                    mutableState.setValue(WatchScanState.Scanning);
                }
                return z.a;
            default:
                LoginModel loginModel = (LoginModel) target;
                // Reads the flag and then writes its negation, so each call inverts it: false
                // becomes true and true becomes false.
                loginModel.setShowPwd(!loginModel.getShowPwd());
                return z.a;
        }
    }
}
