/*
 * Renders a card page entry at the stored size, passing the stored flags and the Composer from
 * invoke's first argument; the second argument is ignored.
 */
package org.dortador.project.ui.watch;

import androidx.compose.runtime.Composer;

import p4.o_2;

import z3.z;

public final class WatchSizeLambda implements o_2 {
    public final float size;
    public final int flags;

    public WatchSizeLambda(float f, int i) {
        this.size = f;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        WatchAppKt.cardPageEntry(this.size, (Composer) obj, this.flags);
        return z.a;
    }
}
