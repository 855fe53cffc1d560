/*
 * Holds a FinanceModel and one MutableState, and when invoked with a Composer and changed value
 * returns a compact-screen part from FinanceScreenKt. Mode 0 returns invokeCompactFabContent and
 * any other mode returns invokeCompactContent.
 */
package org.dortador.project.ui.finance;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

public final class FinanceScreenBody implements p4.o_2 {
    public final int mode;
    public final FinanceModel model;
    public final MutableState state;

    public FinanceScreenBody(FinanceModel model, MutableState state, int mode) {
        this.mode = mode;
        this.model = model;
        this.state = state;
    }

    @Override // p4.o_2
    public final Object invoke(Object composerArg, Object changedArg) {
        int mode = this.mode;
        FinanceModel financeModel = this.model;
        MutableState mutableState = this.state;
        switch (mode) {
            case 0:
                // Unlike the sibling wrappers, this passes the caller's changed value straight
                // through and returns the callee's result.
                return FinanceScreenKt.invokeCompactFabContent(financeModel, mutableState, (Composer) composerArg, ((Integer) changedArg).intValue());
            default:
                return FinanceScreenKt.invokeCompactContent(financeModel, mutableState, (Composer) composerArg, ((Integer) changedArg).intValue());
        }
    }
}
