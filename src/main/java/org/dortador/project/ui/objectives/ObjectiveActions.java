/*
 * Either hands one of three block objects, with scope, to p7.d0.A or only flips a state, depending
 * on kind. The payload fields are untyped. The 4-argument constructor fixes kind 2 and stores the
 * state, repositories and objective in the slots that branch reads, while the 5-argument
 * constructor stores its arguments in order and leaves the casts to invoke.
 */
package org.dortador.project.ui.objectives;

import androidx.compose.runtime.MutableState;

import com.valriza.db.Category;
import com.valriza.db.Objective;

import org.dortador.project.db.TeddRepositories;
import org.dortador.project.db.repo.CategoryRepository;

import p4.l_2;

// Lance une tâche dans la portée de coroutine ; kind choisit l'action et le sens des charges.
public final class ObjectiveActions implements p4.a_2 {
    public final int kind;
    public final p7.a0_2 scope;
    public final Object payload3;
    public final Object payload1;
    public final Object payload2;

    public ObjectiveActions(MutableState state, Objective objective, TeddRepositories repositories, p7.a0_2 scope) {
        kind = 2;
        this.scope = scope;
        payload3 = state;
        payload1 = repositories;
        payload2 = objective;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                // After handing over the block, kind 0 also sets the MutableState held in payload3
                // to null.
                p7.d0.A(scope, null, null,
                        new CategoryManagerDialogKt$CategoryManagerDialog$5$3$1$2$1$1((CategoryRepository) payload1, (Category) payload2, null),
                        3);
                ((MutableState) payload3).setValue(null);
                return z3.z.a;
            case 1:
                // Kind 1 reads payload1 as a one-argument callback and payload3 as the Objective.
                // This differs from kind 2, where payload3 is the Boolean state and payload2 is
                // the objective.
                p7.d0.A(scope, null, null,
                        new ObjectiveDetailPanelKt$ObjectiveDetailPanel$3$2$1$1$1$6$3$1$1((l_2) payload1, (TeddRepositories) payload2, (Objective) payload3, null),
                        3);
                return z3.z.a;
            default:
                // This works in two steps. A call while the flag is false only sets it to true; a
                // call while it is true hands over the block and sets the flag back to false.
                if (((Boolean) ((MutableState) payload3).getValue()).booleanValue()) {
                    p7.d0.A(scope, null, null,
                            new ObjectiveReflectionKt$ObjectivePastDeadlineBlock$3$2$2$1$1((TeddRepositories) payload1, (Objective) payload2, null), 3);
                    ((MutableState) payload3).setValue(Boolean.valueOf(false));
                } else {
                    ((MutableState) payload3).setValue(Boolean.valueOf(true));
                }
                return z3.z.a;
        }
    }

    public ObjectiveActions(p7.a0_2 scope, Object obj1, Object obj2, Object obj3, int kind) {
        this.kind = kind;
        this.scope = scope;
        this.payload1 = obj1;
        this.payload2 = obj2;
        this.payload3 = obj3;
    }
}
