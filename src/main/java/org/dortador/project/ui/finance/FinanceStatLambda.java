/*
 * One class serves three composables. Each constructor fixes kind and fills the shared fields, and
 * invoke uses kind to pick the target. Kind 1 calls updateFinStat, kind 0 calls
 * FinStatBlock_cf5BqRc, and kind 2 calls TeddKbd_ww6aTOc with content as a Modifier. The three
 * constructors differ only in parameter order and types, which is how a caller selects the kind.
 */
package org.dortador.project.ui.finance;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import org.dortador.project.ui.TeddKbdKt;

import p4.o_2;
import z3.z;

public final class FinanceStatLambda implements o_2 {
    public final String label;
    public final long value;
    // A String for kinds 0 and 1, a Modifier for kind 2.
    public final Object content;
    public final boolean highlighted;
    public final int changedFlags;
    public final int defaultFlags;
    /**
     * Set only by the constructors: 1 by the first, 2 by the Modifier one, and 0 by the one taking
     * the String before the long.
     */
    public final int kind;

    public FinanceStatLambda(String label, long value, String content, boolean highlighted, int changedFlags, int defaultFlags) {
        this.kind = 1;
        this.label = label;
        this.value = value;
        this.content = content;
        this.highlighted = highlighted;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        switch (this.kind) {
            case 0:
                ((Integer) changedArg).intValue();
                // Kinds 0 and 2 force the lowest changed bit through updateChangedFlags, so
                // changedFlags 0 becomes 1. Kind 1 forwards changedFlags untouched.
                FinanceExpandedPartsKt.FinStatBlock_cf5BqRc(this.label, (String) this.content, this.value, this.highlighted, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
                return z.a;
            case 1:
                ((Integer) changedArg).intValue();
                FinanceExpandedPartsKt.updateFinStat(this.label, this.value, (String) this.content, this.highlighted, composer, this.changedFlags, this.defaultFlags);
                return z.a;
            default:
                // The cast holds because only the Modifier constructor sets kind 2; the other
                // constructors store a String, which would raise ClassCastException here.
                Modifier modifier = (Modifier) this.content;
                ((Integer) changedArg).intValue();
                // TeddKbd takes highlighted before value, the reverse of the order used by the two
                // finance calls.
                TeddKbdKt.TeddKbd_ww6aTOc(this.label, modifier, this.highlighted, this.value, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
                return z.a;
        }
    }

    public FinanceStatLambda(String label, Modifier modifier, boolean highlighted, long value, int changedFlags, int defaultFlags) {
        this.kind = 2;
        this.label = label;
        this.content = modifier;
        this.highlighted = highlighted;
        this.value = value;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    public FinanceStatLambda(String label, String content, long value, boolean highlighted, int changedFlags, int defaultFlags) {
        this.kind = 0;
        this.label = label;
        this.content = content;
        this.value = value;
        this.highlighted = highlighted;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }
}
