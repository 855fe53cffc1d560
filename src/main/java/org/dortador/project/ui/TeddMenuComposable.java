/*
 * Calls TeddMenuKt.TeddMenu with nine captured values and the Composer it receives. Variant 0 and
 * every other variant make the identical call, so the variant field does not change what is
 * rendered.
 */
package org.dortador.project.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import p4.a_2;
import p4.o_2;

import z3.z;

public final class TeddMenuComposable
implements o_2 {
    public final int variant;
    public final boolean expanded;
    public final a_2 onDismiss;
    public final List entries;
    public final Modifier modifier;
    public final float width;
    public final boolean enabled;
    public final String label;
    public final boolean dense;
    public final float spacing;
    public final int changedBits;
    public final int defaultBits;

    /**
     * The trailing ints are, in order, the changed bits, the default bits and the variant. The
     * other parameters line up with the fields in declaration order, which is also the order
     * TeddMenu receives them.
     */
    public TeddMenuComposable(boolean bl, a_2 actionCallback, List list, Modifier modifier, float f, boolean bl2, String string, boolean bl3, float f2, int n, int n2, int n3) {
        this.variant = n3;
        this.expanded = bl;
        this.onDismiss = actionCallback;
        this.entries = list;
        this.modifier = modifier;
        this.width = f;
        this.enabled = bl2;
        this.label = string;
        this.dense = bl3;
        this.spacing = f2;
        this.changedBits = n;
        this.defaultBits = n2;
    }

    @Override
    public Object invoke(Object object, Object object2) {
        switch (this.variant) {
            default: {
                Composer it = (Composer)object;
                ((Integer)object2).intValue();
                // Bit 0 of changedBits is set before updateChangedFlags, so changedBits 48 goes in
                // as 49, while defaultBits is passed as stored; the int argument of invoke is
                // unboxed and ignored.
                int changedIn = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                TeddMenuKt.TeddMenu_7r_AKQ8(this.expanded, this.onDismiss, this.entries, this.modifier, this.width, this.enabled, this.label, this.dense, this.spacing, it, changedIn, this.defaultBits);
                return z.a;
            }
            case 0: 
        }
        // Case 0 falls through to here and repeats the default branch's arguments exactly; any
        // change to one branch must be matched in the other.
        Composer it = (Composer)object;
        ((Integer)object2).intValue();
        int changedIn = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
        TeddMenuKt.TeddMenu_7r_AKQ8(this.expanded, this.onDismiss, this.entries, this.modifier, this.width, this.enabled, this.label, this.dense, this.spacing, it, changedIn, this.defaultBits);
        return z.a;
    }
}
