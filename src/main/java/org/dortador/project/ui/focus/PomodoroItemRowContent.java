/*
 * Keeps every argument of one FocusV2HelpersKt.PomodoroItemRow call so it can be made again from
 * invoke with a new Composer. That covers the item, its ItemMeta, the highlight flag, the action
 * callbacks, index, count and three flag words. There is no kind field, so each instance always
 * makes the same call. The Integer argument is only unboxed, and its value is never forwarded.
 */
package org.dortador.project.ui.focus;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.valriza.db.Pomodoro_item;

import p4.a_2;
import p4.l_2;
import p4.o_2;

import z3.z;

public final class PomodoroItemRowContent implements o_2 {
    public final Pomodoro_item item;
    public final ItemMeta meta;
    public final boolean highlighted;
    public final a_2 onStart;
    public final a_2 onPause;
    public final a_2 onComplete;
    public final l_2 onSelect;
    public final a_2 onDismiss;
    /**
     * index and count are passed on unchanged to PomodoroItemRow. Nothing here checks that index
     * is less than count.
     */
    public final int index;
    public final int count;
    public final a_2 onDeleteAction;
    public final a_2 onEditAction;
    public final a_2 onMenuAction;
    public final int changed;
    public final int changed2;
    public final int changed3;

    /**
     * Takes thirteen row inputs followed by three flag words in the same order that
     * PomodoroItemRow expects, so positional mistakes between the int fields would not be caught
     * by the compiler.
     */
    public PomodoroItemRowContent(Pomodoro_item item, ItemMeta meta, boolean highlighted, a_2 onStart, a_2 onPause, a_2 onComplete, l_2 onSelect, a_2 onDismiss, int index, int count, a_2 onDeleteAction, a_2 onEditAction, a_2 onMenuAction, int changed, int changed2, int changed3) {
        this.item = item;
        this.meta = meta;
        this.highlighted = highlighted;
        this.onStart = onStart;
        this.onPause = onPause;
        this.onComplete = onComplete;
        this.onSelect = onSelect;
        this.onDismiss = onDismiss;
        this.index = index;
        this.count = count;
        this.onDeleteAction = onDeleteAction;
        this.onEditAction = onEditAction;
        this.onMenuAction = onMenuAction;
        this.changed = changed;
        this.changed2 = changed2;
        this.changed3 = changed3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Only the first flag word has bit 0 set before updateChangedFlags. For example, a stored
        // 6 becomes 7 first.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        // The second flag word only goes through updateChangedFlags with no extra bit, and the
        // third is passed raw in the call below.
        int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed2);
        FocusV2HelpersKt.PomodoroItemRow(this.item, this.meta, this.highlighted, this.onStart, this.onPause, this.onComplete, this.onSelect, this.onDismiss, this.index, this.count, this.onDeleteAction, this.onEditAction, this.onMenuAction, composer, updateChangedFlags, updateChangedFlags2, this.changed3);
        return z.a;
    }
}
