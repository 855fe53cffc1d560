/*
 * Runs one of two watch actions chosen by kind: kind 0 passes the stored scope and a new account
 * page block holding the session to d0.A, and any other kind toggles a pomodoro item in the focus
 * model.
 */
package org.dortador.project.ui.watch;

import com.valriza.db.Pomodoro_item;

import org.dortador.project.server.ServerSession;
import org.dortador.project.ui.focus.FocusModel;

import p4.a_2;

import p7.a0_2;
import p7.d0;

import z3.z;

public final class WatchAction implements a_2 {
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * For kind 0 the two objects must be the scope object and a ServerSession; for any other kind
     * they must be a FocusModel and a Pomodoro_item.
     */
    public WatchAction(int i, Object obj, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                d0.A((a0_2) this.first, null, null, new WatchAppKt$AccountPage$1$1$3$1$1$1((ServerSession) this.second, null), 3);
                return z.a;
            default:
                ((FocusModel) this.first).toggleItem((Pomodoro_item) this.second);
                return z.a;
        }
    }
}
