/*
 * Binds a portfolio model, a compact flag, an item-click callback and a changed mask, and on
 * invoke draws a list with the supplied Composer. classId 0, 1 or 2 draws PiecesList, and any
 * other value draws CompetencesList. Every branch passes the same arguments in the same order and
 * adjusts the mask the same way.
 */
package org.dortador.project.ui.portfolio;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import z3.z;

public final class PortfolioListContent implements p4.o_2 {
    public final int classId;
    public final int $$changed;
    public final boolean $compact;
    public final p4.l_2 $onItemClick;
    public final PortfolioModel $portfolio;

    public PortfolioListContent(PortfolioModel portfolio, boolean compact, p4.l_2 onItemClick, int changed, int classId) {
        this.classId = classId;
        this.$portfolio = portfolio;
        this.$compact = compact;
        this.$onItemClick = onItemClick;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // p1 must be a Composer and p2 a non-null Integer; p2 is unboxed only to enforce that, and
        // its value is dropped.
        Composer composer = (Composer) p1;
        ((Integer) p2).intValue();
        switch (this.classId) {
            case 0:
                // With a stored mask of 0 the call receives updateChangedFlags(1), so bit 0 is
                // always set before adjustment; cases 1 and 2 make this same call.
                PortfolioPartsKt.PiecesList(this.$portfolio, this.$compact, this.$onItemClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return z.a;
            case 1:
                PortfolioPartsKt.PiecesList(this.$portfolio, this.$compact, this.$onItemClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return z.a;
            case 2:
                PortfolioPartsKt.PiecesList(this.$portfolio, this.$compact, this.$onItemClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return z.a;
            case 3:
                // Cases 3, 4 and the default are identical calls, so any classId outside 0 to 2,
                // negatives included, reaches CompetencesList.
                RecueilPartsKt.CompetencesList(this.$portfolio, this.$compact, this.$onItemClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return z.a;
            case 4:
                RecueilPartsKt.CompetencesList(this.$portfolio, this.$compact, this.$onItemClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return z.a;
            default:
                RecueilPartsKt.CompetencesList(this.$portfolio, this.$compact, this.$onItemClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return z.a;
        }
    }
}
