/*
 * Draws a small composable from a stored long value. Kind 0 calls ObjectivesHelpersKt.skillDot and
 * any other kind calls ProjectsExpandedPartsKt.InsertionLine_ek8zF_U, each with the Composer
 * passed to invoke, then returns z.a.
 */
package org.dortador.project.ui.objectives;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import org.dortador.project.ui.projects.ProjectsExpandedPartsKt;

import p4.o_2;

import z3.z;

public final class ObjectiveDividerContent implements o_2 {
    public final int kind;
    public final long value;
    public final int changedFlags;

    public ObjectiveDividerContent(long value, int changedFlags, int i) {
        this.kind = i;
        this.value = value;
        this.changedFlags = changedFlags;
    }

    @Override // p4.o_2
    public final Object invoke(Object p1, Object p2) {
        int i = this.kind;
        Composer composer = (Composer) p1;
        switch (i) {
            case 0:
                ((Integer) p2).getClass();
                ObjectivesHelpersKt.skillDot(this.value, composer, this.changedFlags);
                break;
            default:
                ((Integer) p2).intValue();
                // Unlike kind 0, which passes changedFlags through unchanged, this path sets bit 0
                // and normalizes the result with updateChangedFlags. For example, flags 4 become 5
                // before normalization.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ProjectsExpandedPartsKt.InsertionLine_ek8zF_U(this.value, composer, updateChangedFlags);
                break;
        }
        return z.a;
    }
}
