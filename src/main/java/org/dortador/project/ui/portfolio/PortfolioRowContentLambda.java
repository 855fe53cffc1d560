/*
 * Forwards a scope, composer and changed mask to one of two three-argument composables. Which one
 * runs is fixed by the constructor used. The first constructor stores a criterion, a label string
 * and the model for PortfolioEditorsKt.criterionActions inside a RowScope. The second stores a
 * list, a p4.r_2 and a label state for ProjectsExpandedPartsKt.taskDetailTagList inside a
 * FlowRowScope. invoke casts the shared fields back according to kind and forwards the four
 * MutableState fields in order.
 */
package org.dortador.project.ui.portfolio;

import androidx.compose.foundation.layout.FlowRowScope;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import com.valriza.db.Competence_criterion;

import java.util.List;

import org.dortador.project.ui.projects.ProjectsExpandedPartsKt;

public final class PortfolioRowContentLambda implements p4.p_2 {
    /**
     * Set only by the constructors, to 0 or 1; invoke treats any non-zero value as the tag-list
     * case.
     */
    public final int kind;
    public final Object subject;
    public final Object context;
    public final Object label;
    public final MutableState firstState;
    public final MutableState secondState;
    public final MutableState thirdState;
    public final MutableState fourthState;

    /**
     * The argument order differs from the field layout: subject comes after the four states,
     * followed by label and then context.
     */
    public PortfolioRowContentLambda(MutableState firstState, MutableState secondState, MutableState thirdState, MutableState fourthState, Competence_criterion subject, String label, PortfolioModel context) {
        kind = 0;
        this.subject = subject;
        this.context = context;
        this.label = label;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.fourthState = fourthState;
    }

    /**
     * In this form label holds a MutableState and context holds a p4.r_2, so the casts in the
     * default branch depend on this constructor.
     */
    public PortfolioRowContentLambda(List subject, MutableState firstState, p4.r_2 context, MutableState secondState, MutableState thirdState, MutableState fourthState, MutableState label) {
        kind = 1;
        this.subject = subject;
        this.firstState = firstState;
        this.context = context;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.fourthState = fourthState;
        this.label = label;
    }

    @Override
    public final Object invoke(Object scopeIn, Object composerIn, Object changedIn) {
        switch (kind) {
            case 0:
                {
                    Competence_criterion subject = (Competence_criterion) this.subject;
                    PortfolioModel context = (PortfolioModel) this.context;
                    String label = (String) this.label;
                    RowScope scope = (RowScope) scopeIn;
                    Composer composer = (Composer) composerIn;
                    int changed = (Integer) changedIn;
                    // The changed mask is passed through unadjusted, and so is the composable's
                    // result.
                    return PortfolioEditorsKt.criterionActions(subject, context, label, firstState, secondState,
                            thirdState, fourthState, scope, composer, changed);
                }
            default:
                {
                    List subject = (List) this.subject;
                    p4.r_2 context = (p4.r_2) this.context;
                    MutableState label = (MutableState) this.label;
                    FlowRowScope scope = (FlowRowScope) scopeIn;
                    Composer composer = (Composer) composerIn;
                    int changed = (Integer) changedIn;
                    // Order matters: firstState is passed before context and the label state comes
                    // last, matching the order the second constructor received them in.
                    return ProjectsExpandedPartsKt.taskDetailTagList(subject, firstState, context, secondState,
                            thirdState, fourthState, label, scope, composer, changed);
                }
        }
    }
}
