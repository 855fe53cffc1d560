/*
 * Submit handler that, when enabled, sends i1 of the name as a String, the fixed amount and the
 * raw note to onSubmit. When disabled it does nothing and still returns z.a.
 */
package org.dortador.project.ui.finance;

import androidx.compose.runtime.MutableState;

import p4.a_2;
import p4.p_2;
import z3.z;

public final class ConditionalSubmitAction implements a_2 {
    public final boolean enabled;
    public final p_2 onSubmit;
    public final long amountValue;
    public final MutableState nameState;
    public final MutableState noteState;

    public ConditionalSubmitAction(boolean enabled, p_2 onSubmit, long amountValue, MutableState nameState, MutableState noteState) {
        this.enabled = enabled;
        this.onSubmit = onSubmit;
        this.amountValue = amountValue;
        this.nameState = nameState;
        this.noteState = noteState;
    }

    @Override
    public final Object invoke() {
        if (this.enabled) {
            // amountValue is captured at construction, so it does not follow later edits. Name and
            // note are read from their states at click time.
            this.onSubmit.invoke(h7.m_2.i1((String) this.nameState.getValue()).toString(), Long.valueOf(this.amountValue), (String) this.noteState.getValue());
        }
        return z.a;
    }
}
