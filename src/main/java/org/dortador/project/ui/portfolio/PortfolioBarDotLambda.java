/*
 * Replays one of two composables from PortfolioCommonKt with the arguments captured when it was
 * built. The index field picks the branch. Index 0 treats the captured values as an int array and
 * a Modifier and calls LevelDistributionBar_6a0pyJM. Every other index treats them as two strings
 * and calls FamilyDot_6a0pyJM. Both branches pass the same size and defaultBits and run
 * changedBits through updateChangedFlags first.
 */
package org.dortador.project.ui.portfolio;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.io.Serializable;
import java.util.List;

import z3.z;

public final class PortfolioBarDotLambda implements p4.o_2 {
    /**
     * Chooses the branch in invoke: 0 draws the level bar, and any other value, negatives
     * included, draws the family dot.
     */
    public final int index;
    /**
     * Holds an int array when index is 0 and a String otherwise; a mismatch makes the cast in
     * invoke throw ClassCastException.
     */
    public final Serializable serializable;
    /**
     * Holds a Modifier when index is 0 and a String label otherwise.
     */
    public final Object value;
    public final float size;
    public final int changedBits;
    public final int defaultBits;

    public PortfolioBarDotLambda(Serializable serializable, Object value, float size, int changedBits, int defaultBits, int index) {
        this.index = index;
        this.serializable = serializable;
        this.value = value;
        this.size = size;
        this.changedBits = changedBits;
        this.defaultBits = defaultBits;
    }

    @Override
    public final Object invoke(Object composerIn, Object changedIn) {
        int index = this.index;
        z unit = z.a;
        int changedBits = this.changedBits;
        Object value = this.value;
        Serializable serializable = this.serializable;
        switch (index) {
            case 0:
                {
                    int[] levels = (int[]) serializable;
                    Modifier modifier = (Modifier) value;
                    Composer composer = (Composer) composerIn;
                    ((Integer) changedIn).intValue();
                    List keywords = PortfolioCommonKt.familyPalette;
                    // ORing in 1 sets the lowest bit of the stored mask before Compose adjusts it,
                    // so changedBits 6 is passed as 7.
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
                    PortfolioCommonKt.LevelDistributionBar_6a0pyJM(levels, modifier, size, composer, updateChangedFlags, defaultBits);
                    return unit;
                }
            default:
                {
                    String familyId = (String) serializable;
                    String label = (String) value;
                    Composer composer = (Composer) composerIn;
                    ((Integer) changedIn).intValue();
                    List keywords = PortfolioCommonKt.familyPalette;
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
                    PortfolioCommonKt.FamilyDot_6a0pyJM(familyId, label, size, composer, updateChangedFlags, defaultBits);
                    return unit;
                }
        }
    }
}
