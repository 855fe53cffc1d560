/*
 * Runs one of two dialog actions, chosen by which constructor built the instance. The milestone
 * form clears a selection state and hands p7.d0.A a block carrying the milestone and objective
 * ids. The category form copies a category's id, name, color and icon into four states. The shared
 * fields stateB, stateC and stateD hold different kinds of value in each form, and invoke casts
 * them to match.
 */
package org.dortador.project.ui.objectives;

import androidx.compose.runtime.MutableState;

import com.valriza.db.Category;
import com.valriza.db.Milestone;
import com.valriza.db.Objective;

import java.util.List;

import org.dortador.project.db.TeddRepositories;

import p4.a_2;
import p7.a0_2;

public final class ObjectiveDialogAction implements a_2 {
    /**
     * Objective in the milestone form, name state in the category form.
     */
    public final Object stateB;
    public final int selector;
    public final Object subject;
    /**
     * a0_2 scope in the milestone form, color state in the category form.
     */
    public final Object stateC;
    public final MutableState stateA;
    /**
     * Repositories in the milestone form, icon state in the category form.
     */
    public final Object stateD;

    /**
     * Category form: selector 1, with selectedIdState as stateA.
     */
    public ObjectiveDialogAction(Category category, MutableState selectedIdState, MutableState nameState, MutableState colorState, MutableState iconState) {
        this.selector = 1;
        this.subject = category;
        this.stateA = selectedIdState;
        this.stateB = nameState;
        this.stateC = colorState;
        this.stateD = iconState;
    }

    @Override
    public final Object invoke() {
        int selector = this.selector;
        z3.z unit = z3.z.a;
        Object stateD = this.stateD;
        Object stateC = this.stateC;
        Object stateB = this.stateB;
        MutableState stateA = this.stateA;
        Object subject = this.subject;
        switch (selector) {
            case 0:
                Milestone milestone = (Milestone) subject;
                Objective objective = (Objective) stateB;
                a0_2 scope = (a0_2) stateC;
                TeddRepositories repositories = (TeddRepositories) stateD;
                // Both ids are read into locals before the selection state is cleared, so the
                // block receives just the two String ids.
                String milestoneId = milestone.getId();
                String objectiveId = objective.getId();
                // stateA is set to null before the block is handed on.
                stateA.setValue(null);
                p7.d0.A(scope, null, null, new ObjectiveDetailPanelKt$ObjectiveDetailPanel$5$1$1(repositories, milestoneId, objectiveId, null), 3);
                return unit;
            default:
                // Reached with selector 1, the only other value a constructor sets; it loads the
                // category into all four states.
                Category category = (Category) subject;
                List icons = CategoryManagerDialogKt.availableIcons;
                // stateA receives the id, so it ends up holding the selected category's id.
                stateA.setValue(category.getId());
                ((MutableState) stateB).setValue(category.getName());
                ((MutableState) stateC).setValue(category.getColor());
                ((MutableState) stateD).setValue(category.getIcon());
                return unit;
        }
    }

    /**
     * Milestone form: selector 0, with selectionState as the state cleared to null on invoke.
     */
    public ObjectiveDialogAction(Milestone milestone, Objective objective, a0_2 scope, MutableState selectionState, TeddRepositories repositories) {
        this.selector = 0;
        this.subject = milestone;
        this.stateB = objective;
        this.stateC = scope;
        this.stateA = selectionState;
        this.stateD = repositories;
    }
}
