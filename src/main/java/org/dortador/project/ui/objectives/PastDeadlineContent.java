/*
 * Renders ObjectiveReflectionKt.ObjectivePastDeadlineBlock again for a stored Objective and
 * TeddRepositories, using the Composer given to invoke, then returns z.a.
 */
package org.dortador.project.ui.objectives;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.valriza.db.Objective;

import org.dortador.project.db.TeddRepositories;

import p4.o_2;

import z3.z;

public final class PastDeadlineContent implements o_2 {
    public final int kind;
    public final Objective objective;
    public final TeddRepositories repositories;
    /**
     * These are the changed flags from the enclosing call. invoke sets bit 0 and normalizes them
     * with updateChangedFlags, so 2 becomes 3 before normalization.
     */
    public final int changedFlags;

    public PastDeadlineContent(Objective objective, TeddRepositories teddRepositories, int changedFlags, int kind) {
        this.kind = kind;
        this.objective = objective;
        this.repositories = teddRepositories;
        this.changedFlags = changedFlags;
    }

    @Override // p4.o_2
    public final Object invoke(Object p1, Object p2) {
        int i = this.kind;
        Composer composer = (Composer) p1;
        ((Integer) p2).intValue();
        // Both branches make the same call with the same arguments, so kind does not change the
        // output.
        switch (i) {
            case 0:
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ObjectiveReflectionKt.ObjectivePastDeadlineBlock(this.objective, this.repositories, composer, updateChangedFlags);
                break;
            default:
                int defaultUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ObjectiveReflectionKt.ObjectivePastDeadlineBlock(this.objective, this.repositories, composer, defaultUpdateChangedFlags);
                break;
        }
        return z.a;
    }
}
