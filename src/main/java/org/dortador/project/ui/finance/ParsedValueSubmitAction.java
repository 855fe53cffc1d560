/*
 * Submit handler that runs t0 on the amount text. Only when that gives a non-null number does it
 * call onSubmit, with the amount as a Long, the label, and the note or null.
 */
package org.dortador.project.ui.finance;

import androidx.compose.runtime.MutableState;

import p4.a_2;
import p4.p_2;
import z3.z;

public final class ParsedValueSubmitAction implements a_2 {
    public final MutableState amountState;
    public final p_2 onSubmit;
    public final MutableState labelState;
    public final MutableState noteState;

    public ParsedValueSubmitAction(MutableState amountState, MutableState labelState, MutableState noteState, p_2 onSubmit) {
        this.amountState = amountState;
        this.onSubmit = onSubmit;
        this.labelState = labelState;
        this.noteState = noteState;
    }

    @Override
    public final Object invoke() {
        Number amount = h7.t_2.t0((String) this.amountState.getValue());
        // A null parse result skips onSubmit entirely, so the press has no effect beyond returning
        // z.a.
        if (amount != null) {
            long value = amount.longValue();
            String label = (String) this.labelState.getValue();
            String note = (String) this.noteState.getValue();
            // The note becomes null when G0 holds for it; the label is forwarded exactly as read.
            this.onSubmit.invoke(Long.valueOf(value), label, h7.m_2.G0(note) ? null : note);
        }
        return z.a;
    }
}
