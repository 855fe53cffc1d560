/*
 * Adapts two shared MutableStates into a three-argument lazy-list item body. Mode 0 renders the
 * date-range presets item, and any other mode renders the date-range inputs item, both taken from
 * AllTransactionsScreenKt.
 */
package org.dortador.project.ui.finance;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

public final class FinanceLazyItemContent implements p4.p_2 {
    public final int mode;
    /**
     * Both states go to either item in the same order, stateA first. The called functions decide
     * what each one means.
     */
    public final MutableState stateA;
    public final MutableState stateB;

    public FinanceLazyItemContent(MutableState stateA, MutableState stateB, int mode) {
        this.mode = mode;
        this.stateA = stateA;
        this.stateB = stateB;
    }

    @Override // p4.p_2
    public final Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
        switch (this.mode) {
            case 0:
                return AllTransactionsScreenKt.dateRangePresetsItem(this.stateA, this.stateB, (LazyItemScope) scopeArg, (Composer) composerArg, ((Integer) changedArg).intValue());
            default:
                return AllTransactionsScreenKt.dateRangeInputsItem(this.stateA, this.stateB, (LazyItemScope) scopeArg, (Composer) composerArg, ((Integer) changedArg).intValue());
        }
    }
}
