/*
 * Calls TeddRowsKt.TeddTaskItem with eleven captured values and the Composer it receives. Unlike
 * the single-flag wrappers, it carries two changed-flag words and one default word.
 */
package org.dortador.project.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;

import java.util.List;

import p4.a_2;
import p4.l_2;
import p4.o_2;

import z3.z;

public final class TeddTaskItemComposable
implements o_2 {
    public final String title;
    public final boolean checked;
    public final l_2 onCheck;
    public final Modifier modifier;
    public final String subtitle;
    public final boolean highlighted;
    public final List tags;
    public final Color color;
    public final boolean expanded;
    public final a_2 onTap;
    public final o_2 trailing;
    public final int changedBits;
    /**
     * Second changed-flags word, forwarded to TeddTaskItem right after the first.
     */
    public final int changedBits2;
    public final int defaultBits;

    public TeddTaskItemComposable(String string, boolean bl, l_2 resultEmitter, Modifier modifier, String string2, boolean bl2, List list, Color color, boolean bl3, a_2 actionCallback, o_2 composeFunction2, int n, int n2, int n3) {
        this.title = string;
        this.checked = bl;
        this.onCheck = resultEmitter;
        this.modifier = modifier;
        this.subtitle = string2;
        this.highlighted = bl2;
        this.tags = list;
        this.color = color;
        this.expanded = bl3;
        this.onTap = actionCallback;
        this.trailing = composeFunction2;
        this.changedBits = n;
        this.changedBits2 = n2;
        this.defaultBits = n3;
    }

    @Override
    public Object invoke(Object object, Object object2) {
        Composer it = (Composer)object;
        ((Integer)object2).intValue();
        // Only the first changed word gets bit 0 set before updateChangedFlags. The second goes
        // through updateChangedFlags as stored, and defaultBits is passed unchanged. For example,
        // changedBits 4 and changedBits2 4 enter updateChangedFlags as 5 and 4.
        int changedIn = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
        int changedIn1 = RecomposeScopeImplKt.updateChangedFlags(this.changedBits2);
        TeddRowsKt.TeddTaskItem_mbX0as8(this.title, this.checked, this.onCheck, this.modifier, this.subtitle, this.highlighted, this.tags, this.color, this.expanded, this.onTap, this.trailing, it, changedIn, changedIn1, this.defaultBits);
        return z.a;
    }
}
