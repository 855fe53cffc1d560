/*
 * Holds either an intensity row or a family header, and each constructor fixes kind to one of
 * them. Kind 0 calls HabitsPartsKt.intensityRow with an int and a callback. Kind 1 calls
 * SkillsViewKt.showFamilyHeader with an int and a String. Each call gets the stored changed value
 * unmodified.
 */
package org.dortador.project.ui.habits;

import androidx.compose.runtime.Composer;

import org.dortador.project.ui.skills.SkillsViewKt;

import p4.l_2;
import p4.o_2;

import z3.z;

public final class HabitsPartSlot implements o_2 {
    public final int kind;
    public final int index;
    /**
     * The type of the value depends on kind: an l_2 for kind 0 and a String for kind 1. The only
     * two constructors set both together, so the casts in invoke always match.
     */
    public final Object content;
    public final int changed;

    /**
     * Sets kind to 0 and stores the code as index and onIntensity as content.
     */
    public HabitsPartSlot(int code, int changed, l_2 onIntensity) {
        this.kind = 0;
        this.index = code;
        this.content = onIntensity;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        int i = this.kind;
        switch (i) {
            case 0: {
                Composer composer = (Composer) o;
                ((Integer) o2).getClass();
                HabitsPartsKt.intensityRow(this.index, (l_2) this.content, composer, this.changed);
                return z.a;
            }
            default: {
                Composer composer = (Composer) o;
                ((Integer) o2).getClass();
                // The default branch treats content as a String. Only the second constructor,
                // which sets kind to 1, leads here.
                SkillsViewKt.showFamilyHeader(this.index, (String) this.content, composer, this.changed);
                return z.a;
            }
        }
    }

    /**
     * Sets kind to 1. The tone colour goes into index and the family name into content, so index
     * has a different meaning than in the first constructor.
     */
    public HabitsPartSlot(String family, int toneColor, int changed) {
        this.kind = 1;
        this.content = family;
        this.index = toneColor;
        this.changed = changed;
    }
}
