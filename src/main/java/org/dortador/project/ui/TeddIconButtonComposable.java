/*
 * Calls TeddButtonKt.TeddIconButton with the seven values captured at construction and the
 * Composer it receives. The changed bits go through updateChangedFlags with bit 0 set, and the
 * default bits are passed unchanged.
 */
package org.dortador.project.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import p4.a_2;
import p4.o_2;

import z3.z;

public final class TeddIconButtonComposable
implements o_2 {
    public final a_2 icon;
    public final Modifier modifier;
    public final float size;
    public final boolean enabled;
    public final o_2 content;
    public final int changedBits;
    public final int defaultBits;

    /**
     * Fields reach the button in the order they are declared, with the two flag ints last.
     */
    public TeddIconButtonComposable(a_2 actionCallback, Modifier modifier, float f, boolean bl, o_2 composeFunction2, int n, int n2) {
        this.icon = actionCallback;
        this.modifier = modifier;
        this.size = f;
        this.enabled = bl;
        this.content = composeFunction2;
        this.changedBits = n;
        this.defaultBits = n2;
    }

    @Override
    public Object invoke(Object object, Object object2) {
        Composer it = (Composer)object;
        ((Integer)object2).intValue();
        // For changedBits 48 the value given to updateChangedFlags is 49.
        int changedIn = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
        TeddButtonKt.TeddIconButton_TN_CM5M(this.icon, this.modifier, this.size, this.enabled, this.content, it, changedIn, this.defaultBits);
        return z.a;
    }
}
