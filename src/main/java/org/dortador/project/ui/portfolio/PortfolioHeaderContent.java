/*
 * Binds a portfolio model, a compact flag and a changed mask, and on invoke forwards them with the
 * supplied Composer to one of four header composables chosen by classId. Case 0 draws
 * PiecesHeader, 1 and 2 call two PortfolioScreenKt entry points, and any other value draws
 * CompetencesHeader.
 */
package org.dortador.project.ui.portfolio;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import z3.z;

public final class PortfolioHeaderContent implements p4.o_2 {
    public final int classId;
    public final int $$changed;
    public final boolean $compact;
    public final PortfolioModel $portfolio;

    public PortfolioHeaderContent(PortfolioModel portfolio, boolean compact, int changed, int classId) {
        this.classId = classId;
        this.$portfolio = portfolio;
        this.$compact = compact;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // A non-Composer p1 or a non-Integer p2 throws ClassCastException, and a null p2 throws
        // NullPointerException on unboxing; p2's value is otherwise ignored.
        Composer composer = (Composer) p1;
        ((Integer) p2).intValue();
        switch (this.classId) {
            case 0:
                // OR-ing in 1 sets bit 0 of the stored mask, so a stored 6 becomes 7, and
                // updateChangedFlags then derives the value that is forwarded; the field itself is
                // never changed.
                PortfolioPartsKt.PiecesHeader(this.$portfolio, this.$compact, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return z.a;
            case 1:
                // Both PortfolioScreenKt cases pass the mask unchanged, unlike the two parts
                // composables.
                PortfolioScreenKt.RecomposePortfolioHeader(this.$portfolio, this.$compact, composer, this.$$changed);
                return z.a;
            case 2:
                PortfolioScreenKt.RecomposePortfolioHeaderOnly(this.$portfolio, this.$compact, composer, this.$$changed);
                return z.a;
            default:
                RecueilPartsKt.CompetencesHeader(this.$portfolio, this.$compact, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return z.a;
        }
    }
}
