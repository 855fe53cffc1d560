/*
 * Calls TeddRowsKt.TeddTransactionRow with the eight values captured at construction and the
 * Composer it receives. The changed bits go through updateChangedFlags with bit 0 set, and the
 * default bits are passed as stored.
 */
package org.dortador.project.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import p4.a_2;
import p4.o_2;

import z3.z;

public final class TeddTransactionRowComposable
implements o_2 {
    public final String title;
    /**
     * The amount is kept as a long and forwarded as is; no conversion or formatting happens here.
     */
    public final long amount;
    public final Modifier modifier;
    public final List tags;
    public final String date;
    public final String note;
    public final boolean pending;
    public final a_2 onClick;
    public final int changedBits;
    public final int defaultBits;

    public TeddTransactionRowComposable(String string, long l, Modifier modifier, List list, String string2, String string3, boolean bl, a_2 actionCallback, int n, int n2) {
        this.title = string;
        this.amount = l;
        this.modifier = modifier;
        this.tags = list;
        this.date = string2;
        this.note = string3;
        this.pending = bl;
        this.onClick = actionCallback;
        this.changedBits = n;
        this.defaultBits = n2;
    }

    @Override
    public Object invoke(Object object, Object object2) {
        Composer it = (Composer)object;
        ((Integer)object2).intValue();
        // For changedBits 2 the value given to updateChangedFlags is 3; the int argument of invoke
        // is unboxed but not used.
        int changedIn = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
        TeddRowsKt.TeddTransactionRow(this.title, this.amount, this.modifier, this.tags, this.date, this.note, this.pending, this.onClick, it, changedIn, this.defaultBits);
        return z.a;
    }
}
