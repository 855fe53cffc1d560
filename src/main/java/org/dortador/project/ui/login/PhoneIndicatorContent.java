/*
 * Captures a size, a long color value and a changed mask, and draws one of three indicators with
 * the Composer: a phone fingerprint, a phone check mark or the watch fingerprint. The two phone
 * branches set bit 0 of the mask and pass it through updateChangedFlags, while the watch branch
 * passes the mask as stored.
 */
package org.dortador.project.ui.login;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import p4.o_2;

import z3.z;

public final class PhoneIndicatorContent implements o_2 {
    public final int changed;
    /**
     * Raw long color value handed unchanged to whichever indicator is drawn.
     */
    public final long color;
    public final float size;
    // Selects which composable invoke() calls.
    public final int variant;

    /**
     * Variant 0 draws the phone fingerprint and 1 the phone check mark. Any other value draws the
     * watch fingerprint.
     */
    public PhoneIndicatorContent(float size, long color, int changed, int variant) {
        this.variant = variant;
        this.size = size;
        this.color = color;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int variant = this.variant;
        int changed = this.changed;
        float size = this.size;
        long color = this.color;
        Composer composer = (Composer) composerArg;
        Integer changedFlags = (Integer) changedArg;
        switch (variant) {
            case 0:
                changedFlags.intValue();
                // changed | 1 sets bit 0, so a mask of 6 becomes 7 before updateChangedFlags. The
                // same is done in case 1.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                LoginCompactPartsKt.PhoneFingerprint_1jbw_BE(size, color, composer, updateChangedFlags);
                return z.a;
            case 1:
                changedFlags.intValue();
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                LoginCompactPartsKt.PhoneCheckMark_1jbw_BE(size, color, composer, updateChangedFlags2);
                return z.a;
            default:
                changedFlags.getClass();
                // The watch call receives changed exactly as captured, with no bit set.
                LoginScreenWatchKt.showWatchFingerprint(size, color, composer, changed);
                return z.a;
        }
    }
}
