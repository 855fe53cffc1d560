/*
 * Holds a text, a flag, a long value and an action, and on invoke forwards them with the composer
 * to one of three composable calls picked by selector. The selector also decides how action is
 * read: cases 0 and 1 cast it to a_2, and the default branch casts it to String.
 */
package org.dortador.project.ui.objectives;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import org.dortador.project.ui.finance.AccountEditPanelKt;
import org.dortador.project.ui.projects.ProjectsCompactPartsKt;

import p4.a_2;
import p4.o_2;

public final class ComposablePillLambda implements o_2 {
    public final String text;
    public final boolean enabled;
    /**
     * Either an a_2 callback or a String label, depending on selector.
     */
    public final Object action;
    public final long value;
    public final int changedBits;
    public final int selector;

    /**
     * Always sets selector 2, the only value whose branch reads action as a String, so this
     * constructor pairs a label with the default branch.
     */
    public ComposablePillLambda(String text, String label, long value, boolean enabled, int changedBits) {
        this.selector = 2;
        this.text = text;
        this.action = label;
        this.value = value;
        this.enabled = enabled;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.selector) {
            case 0:
                ((Integer) changed).intValue();
                ObjectivesHelpersKt.skillChip(this.text, this.enabled, this.value, (a_2) this.action, (Composer) composer, this.changedBits);
                return z3.z.a;
            case 1:
                ((Integer) changed).intValue();
                // Same arguments as case 0, but the mask gets 1 OR-ed in and passes through
                // updateChangedFlags.
                ProjectsCompactPartsKt.ProjectsCompactFilterPill_FNF3uiM(this.text, this.enabled, this.value, (a_2) this.action, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1));
                return z3.z.a;
            default:
                ((Integer) changed).intValue();
                // Compared to cases 0 and 1, value and enabled swap positions here, with value
                // first.
                AccountEditPanelKt.renderThresholdBadge(this.text, (String) this.action, this.value, this.enabled, (Composer) composer, this.changedBits);
                return z3.z.a;
        }
    }

    /**
     * action is typed a_2, which only cases 0 and 1 accept; selector 2 or any other value would
     * reach the String cast in the default branch.
     */
    public ComposablePillLambda(String text, boolean enabled, long value, a_2 action, int changedBits, int selector) {
        this.selector = selector;
        this.text = text;
        this.enabled = enabled;
        this.value = value;
        this.action = action;
        this.changedBits = changedBits;
    }
}
