/*
 * Updates a boolean Compose state: kind 0 flips its current value, and any other kind sets it to
 * false.
 */
package org.dortador.project.ui.vault;

import androidx.compose.runtime.MutableState;

import p4.a_2;

import z3.z;

public final class ToggleStateAction implements a_2 {
    public final int kind;
    public final MutableState state;

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The state must already hold a non-null Boolean, because a null value makes the
                // unboxing throw NullPointerException; true becomes false and false becomes true.
                this.state.setValue(Boolean.valueOf(!((Boolean) this.state.getValue()).booleanValue()));
                break;
            default:
                this.state.setValue(Boolean.FALSE);
                break;
        }
        return z.a;
    }

    public ToggleStateAction(MutableState mutableState, int i) {
        this.kind = i;
        this.state = mutableState;
    }
}
