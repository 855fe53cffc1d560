/*
 * Handles a click in one of four ways selected by variant, with target and action cast to
 * different types in each branch: menu entry, command, tab selection, or drag cancel.
 */
package org.dortador.project.ui;

import p4.a_2;
import p4.l_2;

import p7.a0_2;
import p7.d0;

import z3.z;

public final class TeddClickHandler
implements a_2 {
    public final int variant;
    public final Object target;
    public final Object action;

    public TeddClickHandler(int n, Object object, Object object2) {
        this.variant = n;
        this.target = object;
        this.action = object2;
    }

    @Override
    public Object invoke() {
        a_2 onDismiss;
        ReorderableState state;
        switch (this.variant) {
            default: {
                TeddMenuEntry entry = (TeddMenuEntry)this.target;
                onDismiss = (a_2)this.action;
                // A disabled entry ignores the click; otherwise the menu is dismissed first unless
                // the entry keeps it open, and only then does onClick run.
                if (!entry.getEnabled()) return z.a;
                if (!entry.getKeepOpen()) {
                    onDismiss.invoke();
                }
                entry.getOnClick().invoke();
                return z.a;
            }
            case 2: {
                l_2 onSelect = (l_2)this.target;
                // Only the tab's id string is passed to the selection handler.
                String id = ((TeddTab)this.action).getId();
                onSelect.invoke(id);
                return z.a;
            }
            case 1: {
                TeddCommand command = (TeddCommand)this.target;
                // The before action always runs ahead of the command's run action.
                a_2 before = (a_2)this.action;
                before.invoke();
                command.getRun().invoke();
                return z.a;
            }
            case 0: 
        }
        // Variant 0 cancels the drag instead of ending it, so no move is reported; like
        // ReorderDropHandler it still sets recentlyDropped and passes a follow-up block on the
        // state to d0.A.
        state = (ReorderableState)this.target;
        a0_2 scope = (a0_2)this.action;
        state.cancelDrag$shared();
        state.setRecentlyDropped$shared(true);
        d0.A(scope, null, null, new ReorderableKt$ReorderableColumn$1$1$handleModifier$1$1$3$1(state, null), 3);
        return z.a;
    }
}
