/*
 * Holds a portfolio model, an action callback and a changed mask, and on invoke forwards them with
 * the supplied Composer to one of two PortfolioScreenKt composables chosen by classId: 0 calls
 * RecomposePortfolioActions, any other value RecomposePortfolioExpanded.
 */
package org.dortador.project.ui.portfolio;

import androidx.compose.runtime.Composer;

import z3.z;

public final class PortfolioActionContent implements p4.o_2 {
    public final int classId;
    public final int $$changed;
    public final p4.l_2 $onAction;
    public final PortfolioModel $portfolio;

    public PortfolioActionContent(PortfolioModel portfolio, p4.l_2 onAction, int changed, int classId) {
        this.classId = classId;
        this.$portfolio = portfolio;
        this.$onAction = onAction;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // p1 must be a Composer, and p2 must be a non-null Integer because it is unboxed, though
        // its value is not used.
        Composer composer = (Composer) p1;
        ((Integer) p2).intValue();
        switch (this.classId) {
            case 0:
                // The mask is forwarded exactly as stored, with no bit set and no
                // updateChangedFlags call.
                PortfolioScreenKt.RecomposePortfolioActions(this.$portfolio, this.$onAction, composer, this.$$changed);
                break;
            default:
                PortfolioScreenKt.RecomposePortfolioExpanded(this.$portfolio, this.$onAction, composer, this.$$changed);
                break;
        }
        return z.a;
    }
}
