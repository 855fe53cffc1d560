/*
 * When enabled is false, invoke builds a MilestoneBlock job from the repositories, task and
 * milestone and hands it to p7.d0.A with the scope. When enabled is true, invoke does nothing.
 */
package org.dortador.project.ui.objectives;

import com.valriza.db.Milestone;
import com.valriza.db.Task;

import org.dortador.project.db.TeddRepositories;

import p4.a_2;
import p7.a0_2;

public final class MilestoneLaunchAction implements a_2 {
    public final boolean enabled;
    public final a0_2 scope;
    public final TeddRepositories repositories;
    public final Task task;
    public final Milestone milestone;

    public MilestoneLaunchAction(boolean enabled, a0_2 scope, TeddRepositories repositories, Task task, Milestone milestone) {
        this.enabled = enabled;
        this.scope = scope;
        this.repositories = repositories;
        this.task = task;
        this.milestone = milestone;
    }

    @Override
    public final Object invoke() {
        // The block is built only on this branch, so a true enabled value makes the action return
        // z3.z.a with no effect.
        if (!this.enabled) {
            ObjectivesExpandedPartsKt$MilestoneBlock$1$4$2$1$1 block = new ObjectivesExpandedPartsKt$MilestoneBlock$1$4$2$1$1(this.repositories, this.task, this.milestone, null);
            p7.d0.A(this.scope, null, null, block, 3);
        }
        return z3.z.a;
    }
}
