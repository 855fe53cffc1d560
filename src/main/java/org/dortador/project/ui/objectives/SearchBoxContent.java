/*
 * Draws one of two input composables from stored text, a change callback, a Modifier and two flag
 * ints. Kind 0 calls ObjectiveEditorKt.editorStatusSelect and any other kind calls
 * ObjectivesExpandedPartsKt.SearchBox, each with the Composer passed to invoke.
 */
package org.dortador.project.ui.objectives;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import p4.l_2;
import p4.o_2;

import z3.z;

public final class SearchBoxContent implements o_2 {
    public final int kind;
    public final String text;
    public final l_2 onChange;
    public final Modifier modifier;
    public final int changedFlags;
    public final int defaultFlags;

    public SearchBoxContent(String str, l_2 callback, Modifier modifier, int changedFlags, int defaultFlags, int kind) {
        this.kind = kind;
        this.text = str;
        this.onChange = callback;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override // p4.o_2
    public final Object invoke(Object p1, Object p2) {
        int i = this.kind;
        Composer composer = (Composer) p1;
        switch (i) {
            case 0:
                ((Integer) p2).getClass();
                // The argument order here differs from SearchBox. The modifier comes first,
                // changedFlags goes before the Composer and defaultFlags after it, and neither
                // flag value is altered.
                ObjectiveEditorKt.editorStatusSelect(this.modifier, this.text, this.onChange, this.changedFlags, composer, this.defaultFlags);
                break;
            default:
                ((Integer) p2).intValue();
                // Bit 0 is set before normalization, so 8 becomes 9. defaultFlags is passed
                // unchanged as the last argument.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ObjectivesExpandedPartsKt.SearchBox(this.text, this.onChange, this.modifier, composer, updateChangedFlags, this.defaultFlags);
                break;
        }
        return z.a;
    }
}
