/*
 * Keeps the arguments of one XCloseButton_3IgeMak call so that invoke can make the call again. It
 * casts its first argument to a Composer, unboxes the second, and passes along the stored size,
 * tint, onClose and both flag words.
 */
package org.dortador.project.ui.focus;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import p4.a_2;
import p4.o_2;

import z3.z;

public final class CloseButtonContent implements o_2 {
    public final int size;
    public final long tint;
    public final a_2 onClose;
    public final int changed;
    public final int changed2;

    public CloseButtonContent(int size, long tint, a_2 onClose, int changed, int changed2) {
        this.size = size;
        this.tint = tint;
        this.onClose = onClose;
        this.changed = changed;
        this.changed2 = changed2;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        // If the first argument is not a Composer, or the second is not an Integer, the cast
        // throws ClassCastException. A null second argument throws NullPointerException when it is
        // unboxed.
        Composer composer = (Composer) o;
        ((Integer) o2).intValue();
        // Only the first flag word is ORed with 1 and passed through updateChangedFlags. For
        // example, a stored 4 becomes 5 first. changed2 is passed as it is.
        FocusV2HelpersKt.XCloseButton_3IgeMak(this.size, this.tint, this.onClose, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.changed2);
        return z.a;
    }
}
