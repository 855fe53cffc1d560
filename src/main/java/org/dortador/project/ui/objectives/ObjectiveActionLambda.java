/*
 * Two-argument action that takes two Integer values and, by selector, builds one of three blocks
 * from the repositories, the payload and both ints, then hands it to p7.d0.A with the scope.
 * Selectors 0 and 1 expect an Objective payload; any other selector treats it as a Milestone.
 */
package org.dortador.project.ui.objectives;

import com.valriza.db.Milestone;
import com.valriza.db.Objective;

import org.dortador.project.db.TeddRepositories;

import p4.o_2;
import p7.a0_2;

public final class ObjectiveActionLambda implements o_2 {
    public final int selector;
    public final a0_2 scope;
    public final TeddRepositories repositories;
    /**
     * Objective for selectors 0 and 1, Milestone otherwise; a mismatch throws ClassCastException
     * in invoke.
     */
    public final Object payload;

    public ObjectiveActionLambda(a0_2 scope, TeddRepositories repositories, Object payload, int selector) {
        this.selector = selector;
        this.scope = scope;
        this.repositories = repositories;
        this.payload = payload;
    }

    @Override
    public final Object invoke(Object firstValue, Object secondValue) {
        switch (this.selector) {
            case 0:
                ObjectiveDetailPanelKt$ObjectiveDetailPanel$3$2$7$6$1$1 detailBlock = new ObjectiveDetailPanelKt$ObjectiveDetailPanel$3$2$7$6$1$1(this.repositories, (Objective) this.payload, ((Integer) firstValue).intValue(), ((Integer) secondValue).intValue(), null);
                p7.d0.A(this.scope, null, null, detailBlock, 3);
                return z3.z.a;
            case 1:
                // Same shape as case 0, but the block belongs to the expanded objective view.
                ObjectivesExpandedPartsKt$ObjectiveExpandedBlock$1$9$1$1 expandedBlock = new ObjectivesExpandedPartsKt$ObjectiveExpandedBlock$1$9$1$1(this.repositories, (Objective) this.payload, ((Integer) firstValue).intValue(), ((Integer) secondValue).intValue(), null);
                p7.d0.A(this.scope, null, null, expandedBlock, 3);
                return z3.z.a;
            default:
                // Any selector other than 0 and 1 lands here.
                ObjectivesExpandedPartsKt$MilestoneBlock$1$3$1$1 milestoneBlock = new ObjectivesExpandedPartsKt$MilestoneBlock$1$3$1$1(this.repositories, (Milestone) this.payload, ((Integer) firstValue).intValue(), ((Integer) secondValue).intValue(), null);
                p7.d0.A(this.scope, null, null, milestoneBlock, 3);
                return z3.z.a;
        }
    }
}
