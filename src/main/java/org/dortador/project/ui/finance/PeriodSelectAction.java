/*
 * Selection handler that passes the captured TxPeriod to onSelect and returns z.a.
 */
package org.dortador.project.ui.finance;

import p4.a_2;
import p4.l_2;
import z3.z;

public final class PeriodSelectAction implements a_2 {
    public final l_2 onSelect;
    public final TxPeriod period;
    public final int kind;

    public PeriodSelectAction(l_2 onSelect, TxPeriod period, int kind) {
        this.kind = kind;
        this.onSelect = onSelect;
        this.period = period;
    }

    @Override
    public final Object invoke() {
        z unit = z.a;
        // Both kinds make the same call with the same period reference, so the choice of kind
        // never changes the outcome.
        switch (this.kind) {
            case 0:
                this.onSelect.invoke(this.period);
                return unit;
            default:
                this.onSelect.invoke(this.period);
                return unit;
        }
    }
}
