/*
 * When invoked, passes the stored Pomodoro_item to the stored callback and returns z.a. All three
 * switch branches make this same call.
 */
package org.dortador.project.ui.focus;

import com.valriza.db.Pomodoro_item;

import p4.a_2;
import p4.l_2;

import z3.z;

public final class PomodoroItemAction implements a_2 {
    public final int kind;
    public final l_2 callback;
    public final Pomodoro_item item;

    /**
     * The onSelect parameter is stored as callback, and kind is the last parameter. There is no
     * null check, so a null callback fails at invoke time.
     */
    public PomodoroItemAction(l_2 onSelect, Pomodoro_item item, int kind) {
        this.kind = kind;
        this.callback = onSelect;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.callback.invoke(this.item);
                break;
            case 1:
                this.callback.invoke(this.item);
                break;
            default:
                this.callback.invoke(this.item);
                break;
        }
        return z.a;
    }
}
