/*
 * Builds one of three block objects from captured values and hands it, with scope, to p7.d0.A,
 * chosen by kind. The payload fields are untyped, and each branch casts them to different types. A
 * caller of the 7-argument constructor must therefore place its objects in the slots its kind
 * reads; a wrong order only surfaces as a ClassCastException when invoke runs. The 6-argument
 * constructor fixes kind 2 and stores its arguments in exactly the slots that branch reads.
 */
package org.dortador.project.ui.objectives;

import androidx.compose.runtime.MutableState;

import com.valriza.db.Milestone;
import com.valriza.db.Objective;

import java.util.List;

import org.dortador.project.core.CoreFacts;
import org.dortador.project.core.CoreSession;
import org.dortador.project.db.TeddRepositories;
import org.dortador.project.db.repo.CategoryRepository;

// Lance une tâche à partir du texte saisi ; kind choisit l'action et le sens des charges.
public final class MilestoneActions implements p4.a_2 {
    public final int kind;
    public final p7.a0_2 scope;
    public final MutableState inputState;
    /**
     * What this slot holds depends on kind: a CategoryRepository for 0, a possibly null
     * CoreSession for 1 and the TeddRepositories for 2.
     */
    public final Object payload1;
    public final Object payload2;
    public final Object payload3;
    public final Object payload4;

    public MilestoneActions(p7.a0_2 scope, MutableState inputState, TeddRepositories repositories, Milestone milestone, MutableState addingState, MutableState editModeState) {
        kind = 2;
        this.scope = scope;
        this.inputState = inputState;
        payload1 = repositories;
        payload2 = milestone;
        payload3 = addingState;
        payload4 = editModeState;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            // Kind 0 passes the whole input state rather than extracted text, and it performs no
            // length check.
            case 0:
                p7.d0.A(scope, null, null,
                        new CategoryManagerDialogKt$CategoryManagerDialog$2$3$3$5$1$1$1((CategoryRepository) payload1, (List) payload2, inputState, (MutableState) payload3, (MutableState) payload4, null),
                        3);
                return z3.z.a;
            case 1:
                String trimmed = h7.m_2.i1((String) inputState.getValue()).toString();
                if (trimmed.length() > 0) {
                    p7.d0.A(scope, null, null,
                            new ObjectiveReflectionKt$ObjectivePastDeadlineBlock$3$2$1$1$1((TeddRepositories) payload3, (Objective) payload2, trimmed, (String) payload4, null),
                            3);
                    // A null session only skips the record call. The block has already been handed
                    // over, and the input is still cleared afterwards.
                    CoreSession session = (CoreSession) payload1;
                    if (session != null) {
                        session.record("1ebb51ce-dca7-49b5-b657-401e32ca348d",
                                CoreFacts.INSTANCE.growthReflection(((Objective) payload2).getId(), trimmed));
                    }
                    // Clearing happens only after a non-empty result, so an empty one leaves the
                    // input as typed.
                    inputState.setValue("");
                }
                return z3.z.a;
            default:
                // In the default branch, payload4 is cast to MutableState and set to false after
                // the if, even when the text is empty. From the 6-argument constructor, that slot
                // holds editModeState.
                String m = h7.m_2.i1((String) inputState.getValue()).toString();
                if (m.length() > 0) {
                    p7.d0.A(scope, null, null,
                            new ObjectivesExpandedPartsKt$MilestoneBlock$1$6$2$1$1((TeddRepositories) payload1, (Milestone) payload2, m, (MutableState) payload3, null),
                            3);
                    inputState.setValue("");
                }
                ((MutableState) payload4).setValue(Boolean.valueOf(false));
                return z3.z.a;
        }
    }

    public MilestoneActions(p7.a0_2 scope, Object obj1, Object obj2, MutableState inputState, Object obj3, Object obj4, int kind) {
        this.kind = kind;
        this.scope = scope;
        this.payload1 = obj1;
        this.payload2 = obj2;
        this.inputState = inputState;
        this.payload3 = obj3;
        this.payload4 = obj4;
    }
}
