/*
 * Replays one of eight composables that each take the PortfolioModel, a composer and a changed
 * mask, chosen by the captured index. Indices 0, 5, 6 and the default call PortfolioPartsKt or
 * RecueilPartsKt parts after running changedBits with bit 0 set through updateChangedFlags.
 * Indices 1 to 4 pass changedBits unchanged to the Recompose functions in PortfolioScreenKt.
 */
package org.dortador.project.ui.portfolio;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import z3.z;

public final class PortfolioContentLambda implements p4.o_2 {
    public final int index;
    public final PortfolioModel model;
    /**
     * The changed mask captured from the caller; the stored value is used instead of the one
     * passed to invoke.
     */
    public final int changedBits;

    public PortfolioContentLambda(PortfolioModel model, int changedBits, int index) {
        this.index = index;
        this.model = model;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object composerIn, Object changedIn) {
        int index = this.index;
        Composer composer = (Composer) composerIn;
        // Each branch calls intValue() or getClass() on this value and discards the result; both
        // throw NullPointerException when changedIn is null.
        Integer changed = (Integer) changedIn;
        switch (index) {
            case 0:
                {
                    changed.intValue();
                    // Bit 0 is set before adjustment, so a stored mask of 4 is passed on as
                    // updateChangedFlags(5).
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
                    PortfolioPartsKt.PortfolioEmpty(model, composer, updateChangedFlags);
                    break;
                }
            case 1:
                {
                    changed.getClass();
                    // Indices 1 to 4 receive the raw stored mask, without bit 0 set and without
                    // updateChangedFlags.
                    PortfolioScreenKt.RecomposeExportMenu(model, composer, changedBits);
                    break;
                }
            case 2:
                {
                    changed.getClass();
                    PortfolioScreenKt.RecomposeRecueilExpanded(model, composer, changedBits);
                    break;
                }
            case 3:
                {
                    changed.getClass();
                    PortfolioScreenKt.RecomposePiecesExpanded(model, composer, changedBits);
                    break;
                }
            case 4:
                {
                    changed.getClass();
                    PortfolioScreenKt.RecomposePortfolioDialogs(model, composer, changedBits);
                    break;
                }
            case 5:
                {
                    changed.intValue();
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
                    RecueilPartsKt.RecueilEmpty(model, composer, updateChangedFlags);
                    break;
                }
            case 6:
                {
                    changed.intValue();
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
                    RecueilPartsKt.FamiliesColumn(model, composer, updateChangedFlags);
                    break;
                }
            // Index 7 and any other value not listed above draw the family chips row.
            default:
                {
                    changed.intValue();
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
                    RecueilPartsKt.FamilyChipsRow(model, composer, updateChangedFlags);
                    break;
                }
        }
        return z.a;
    }
}
