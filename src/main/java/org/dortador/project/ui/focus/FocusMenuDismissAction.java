/*
 * A no-argument action that runs a stored action and then calls setStateFlag with false on the
 * given MutableState. Both values of kind do the same two steps in the same order.
 */
package org.dortador.project.ui.focus;

import androidx.compose.runtime.MutableState;

import p4.a_2;

import z3.z;

public final class FocusMenuDismissAction implements a_2 {
    public final int kind;
    public final a_2 action;
    public final MutableState expandedState;

    /**
     * The stored action runs before the flag is cleared. If the action throws, setStateFlag is
     * never reached and the state keeps its value.
     */
    public FocusMenuDismissAction(a_2 playPauseAction, MutableState mutableState, int kind) {
        this.kind = kind;
        this.action = playPauseAction;
        this.expandedState = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.action.invoke();
                FocusV2HelpersKt.setStateFlag(this.expandedState, false);
                break;
            default:
                this.action.invoke();
                FocusV2HelpersKt.setStateFlag(this.expandedState, false);
                break;
        }
        return z.a;
    }
}
