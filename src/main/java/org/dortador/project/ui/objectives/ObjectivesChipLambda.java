/*
 * Stores the arguments of one ObjectivesCategoryChip_uDo3WH8 call so that the chip can be composed
 * again with the composer passed to invoke.
 */
package org.dortador.project.ui.objectives;

import androidx.compose.runtime.RecomposeScopeImplKt;

import p4.a_2;
import p4.o_2;

// Relance la composition d'une puce de catégorie.
public final class ObjectivesChipLambda implements o_2 {
    public final String text;
    public final Integer count;
    public final String label;
    public final long duration;
    public final boolean selected;
    public final a_2 onClick;
    public final int flags;

    public ObjectivesChipLambda(String text, Integer count, String label, long duration, boolean selected, a_2 onClick, int flags) {
        this.text = text;
        this.count = count;
        this.label = label;
        this.duration = duration;
        this.selected = selected;
        this.onClick = onClick;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        // ORing with 1 sets the lowest bit of the stored flags before
        // RecomposeScopeImplKt.updateChangedFlags derives the value that is passed on. For
        // example, flags 6 becomes 7 on input. The changed argument is unboxed, but its value is
        // not used.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
        ObjectivesCompactPartsKt.ObjectivesCategoryChip_uDo3WH8(
                text, count, label, duration, selected, onClick,
                (androidx.compose.runtime.Composer) composer, updatedFlags);
        return z3.z.a;
    }
}
