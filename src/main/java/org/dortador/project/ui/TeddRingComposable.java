/*
 * Calls TeddRingKt.TeddRing with the seven values captured at construction and the Composer it
 * receives. The changed bits go through updateChangedFlags with bit 0 set, and the default bits
 * are passed as stored.
 */
package org.dortador.project.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;

import p4.o_2;

import z3.z;

public final class TeddRingComposable
implements o_2 {
    public final int size;
    public final Modifier modifier;
    public final float strokeWidth;
    public final float progress;
    public final Color color;
    public final boolean active;
    public final String contentDescription;
    public final int changedBits;
    public final int defaultBits;

    /**
     * Constructor order matches both the field order and the TeddRing argument order, with the
     * changed and default bits last.
     */
    public TeddRingComposable(int n, Modifier modifier, float f, float f2, Color color, boolean bl, String string, int n2, int n3) {
        this.size = n;
        this.modifier = modifier;
        this.strokeWidth = f;
        this.progress = f2;
        this.color = color;
        this.active = bl;
        this.contentDescription = string;
        this.changedBits = n2;
        this.defaultBits = n3;
    }

    @Override
    public Object invoke(Object object, Object object2) {
        Composer it = (Composer)object;
        ((Integer)object2).intValue();
        // For changedBits 0 the value given to updateChangedFlags is 1; the int argument of invoke
        // is unboxed but not used.
        int changedIn = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
        TeddRingKt.TeddRing_y8goRUc(this.size, this.modifier, this.strokeWidth, this.progress, this.color, this.active, this.contentDescription, it, changedIn, this.defaultBits);
        return z.a;
    }
}
