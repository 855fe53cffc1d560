/*
 * Captures a scan state enum, a click callback and a changed mask, and on invoke draws either the
 * watch fingerprint button or the phone biometric circle. scanState is typed as a plain Enum so
 * one class can hold either a WatchScanState or a LoginScanState. invoke casts it according to the
 * variant.
 */
package org.dortador.project.ui.login;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import p4.o_2;

import z3.z;

public final class ScanStateContent implements o_2 {
    public final int changed;
    public final p4.a_2 onClick;
    public final Enum scanState;
    // Selects which composable invoke() calls.
    public final int variant;

    /**
     * scanState must be a WatchScanState for variant 0 and a LoginScanState for any other variant,
     * or invoke throws ClassCastException.
     */
    public ScanStateContent(Enum scanState, p4.a_2 onClick, int changed, int variant) {
        this.variant = variant;
        this.scanState = scanState;
        this.onClick = onClick;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int variant = this.variant;
        int changed = this.changed;
        p4.a_2 onClick = this.onClick;
        Enum scanState = this.scanState;
        switch (variant) {
            case 0:
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                // The watch button receives the mask unmodified.
                LoginScreenWatchKt.showWatchFingerprintButton((WatchScanState) scanState, onClick, composer, changed);
                return z.a;
            default:
                LoginScanState loginScanState = (LoginScanState) scanState;
                Composer composer2 = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // Only the phone branch sets bit 0 (for example 2 becomes 3) and calls
                // updateChangedFlags.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                LoginCompactPartsKt.PhoneBiometricCircle(loginScanState, onClick, composer2, updateChangedFlags);
                return z.a;
        }
    }
}
