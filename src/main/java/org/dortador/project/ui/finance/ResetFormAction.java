/*
 * Resets two MutableState fields when invoked, with kind choosing the values written. Kind 0
 * writes an empty string and false, kind 1 writes two empty strings, and any other kind writes
 * false and null.
 */
package org.dortador.project.ui.finance;

import androidx.compose.runtime.MutableState;

import java.util.List;

import p4.a_2;
import z3.z;

public final class ResetFormAction implements a_2 {
    public final MutableState textState;
    public final MutableState flagState;
    public final int kind;

    public ResetFormAction(MutableState textState, MutableState flagState, int kind) {
        this.kind = kind;
        this.textState = textState;
        this.flagState = flagState;
    }

    @Override
    public final Object invoke() {
        z unit = z.a;
        // Every branch writes both states, text first and flag second, and stores the values
        // without reading what the states held before.
        MutableState flag = this.flagState;
        MutableState text = this.textState;
        switch (this.kind) {
            case 0:
                text.setValue("");
                flag.setValue(Boolean.FALSE);
                return unit;
            case 1:
                List list = AllTransactionsScreenKt.rangePresets;
                text.setValue("");
                flag.setValue("");
                return unit;
            default:
                List colors = FinanceCategoryManagerKt.colorHexes;
                text.setValue(Boolean.FALSE);
                flag.setValue(null);
                return unit;
        }
    }
}
