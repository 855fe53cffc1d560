/*
 * Delivers a fixed TxFilter to a callback when invoked. Mode 0 and every other mode both call
 * onFilter with the stored filter, so the two branches behave the same.
 */
package org.dortador.project.ui.finance;

import java.util.List;

public final class TxFilterCallback implements p4.a_2 {
    public final int mode;
    public final p4.l_2 onFilter;
    /**
     * Fixed at construction; every invoke passes this same instance.
     */
    public final TxFilter filter;

    public TxFilterCallback(p4.l_2 onFilter, TxFilter filter, int mode) {
        this.mode = mode;
        this.onFilter = onFilter;
        this.filter = filter;
    }

    @Override // p4.a_2
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                z3.z unitResult = z3.z.a;
                p4.l_2 callback = this.onFilter;
                TxFilter txFilter = this.filter;
                List presets = AllTransactionsScreenKt.rangePresets;
                callback.invoke(txFilter);
                return unitResult;
            default:
                z3.z unitResult2 = z3.z.a;
                this.onFilter.invoke(this.filter);
                return unitResult2;
        }
    }
}
