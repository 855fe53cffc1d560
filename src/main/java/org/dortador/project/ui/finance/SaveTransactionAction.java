/*
 * Save handler that reads six MutableState fields at click time and turns them into a name, an
 * asset-kind key, two optional amounts, and an optional note and reference. It then passes them,
 * with the fixed accountId, to the seven-argument onSave callback.
 */
package org.dortador.project.ui.finance;

import androidx.compose.runtime.MutableState;

import p4.a_2;
import p4.t_2;
import z3.z;

public final class SaveTransactionAction implements a_2 {
    public final t_2 onSave;
    public final String accountId;
    public final MutableState nameState;
    public final MutableState kindState;
    public final MutableState amountState;
    public final MutableState secondAmountState;
    public final MutableState noteState;
    public final MutableState referenceState;

    public SaveTransactionAction(t_2 onSave, String accountId, MutableState nameState, MutableState kindState, MutableState amountState, MutableState secondAmountState, MutableState noteState, MutableState referenceState) {
        this.onSave = onSave;
        this.accountId = accountId;
        this.nameState = nameState;
        this.kindState = kindState;
        this.amountState = amountState;
        this.secondAmountState = secondAmountState;
        this.noteState = noteState;
        this.referenceState = referenceState;
    }

    @Override
    public final Object invoke() {
        String name = h7.m_2.i1((String) this.nameState.getValue()).toString();
        // kindState must hold a non-null AssetKind; onSave receives its key, not the object
        // itself.
        String key = ((AssetKind) this.kindState.getValue()).getKey();
        // Both amounts come from t0 and are passed as Long, so either may be null; the save still
        // goes ahead in that case.
        Long amount = h7.t_2.t0((String) this.amountState.getValue());
        String reference = null;
        Long secondAmount = h7.t_2.t0((String) this.secondAmountState.getValue());
        String noteValue = (String) this.noteState.getValue();
        String note = h7.m_2.G0(noteValue) ? null : noteValue;
        String referenceValue = (String) this.referenceState.getValue();
        // Note and reference follow the same rule: null when G0 holds for the text, otherwise the
        // text as read.
        if (!h7.m_2.G0(referenceValue)) {
            reference = referenceValue;
        }
        this.onSave.invoke(name, key, this.accountId, amount, secondAmount, note, reference);
        return z.a;
    }
}
