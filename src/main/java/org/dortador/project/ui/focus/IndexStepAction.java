/*
 * On invoke, reports a one-step index change to onIndexChange as (old, new). Kind 0 sends (index,
 * index - 1), and any other kind sends (index, index + 1). A null callback makes invoke return
 * without doing anything.
 */
package org.dortador.project.ui.focus;

import p4.a_2;
import p4.o_2;

import z3.z;

public final class IndexStepAction implements a_2 {
    public final int kind;
    public final o_2 onIndexChange;
    public final int index;

    /**
     * The arguments are not clamped. With index 0 and kind 0 the callback gets (0, -1), and with
     * index Integer.MAX_VALUE and a nonzero kind the new index wraps to Integer.MIN_VALUE.
     */
    public IndexStepAction(int index, int kind, o_2 onIndexChange) {
        this.kind = kind;
        this.onIndexChange = onIndexChange;
        this.index = index;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                // Move one position back
                o_2 callback = this.onIndexChange;
                // The null check comes before any use, so a row built without a callback can still
                // be invoked.
                if (callback != null) {
                    int current = this.index;
                    callback.invoke(Integer.valueOf(current), Integer.valueOf(current - 1));
                }
                return z.a;
            }
            default: {
                // Move one position forward
                o_2 callback = this.onIndexChange;
                if (callback == null) {
                    return z.a;
                }
                int current = this.index;
                callback.invoke(Integer.valueOf(current), Integer.valueOf(current + 1));
                return z.a;
            }
        }
    }
}
