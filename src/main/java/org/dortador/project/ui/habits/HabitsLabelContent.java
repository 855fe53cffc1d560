/*
 * Shares one holder for five chip-style composables in different screens. Kind chooses between
 * habitChip, showBookChip, ObjectivesYearChip, yearChip and filterChip (any kind other than 0 to
 * 3), and each is given the same label, enabled flag and click action.
 */
package org.dortador.project.ui.habits;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import org.dortador.project.ui.notes.NotesScreenKt;
import org.dortador.project.ui.objectives.ObjectivesCompactPartsKt;
import org.dortador.project.ui.objectives.ObjectivesHelpersKt;
import org.dortador.project.ui.review.ReviewViewKt;

import p4.a_2;
import p4.o_2;

import z3.z;

public final class HabitsLabelContent implements o_2 {
    public final int kind;
    public final String label;
    public final boolean enabled;
    public final a_2 onClick;
    public final int changed;

    /**
     * The name and selected parameters are stored as label and enabled. Kind is the last
     * parameter.
     */
    public HabitsLabelContent(String name, boolean selected, a_2 onClick, int changed, int kind) {
        this.kind = kind;
        this.label = name;
        this.enabled = selected;
        this.onClick = onClick;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        int i = this.kind;
        Composer composer = (Composer) o;
        Integer integer = (Integer) o2;
        switch (i) {
            case 0:
                // Kinds 0, 1, 3 and the default only null-check the Integer and pass changed
                // unmodified.
                integer.getClass();
                HabitsPartsKt.habitChip(this.label, this.enabled, this.onClick, composer, this.changed);
                break;
            case 1:
                integer.getClass();
                NotesScreenKt.showBookChip(this.label, this.enabled, this.onClick, composer, this.changed);
                break;
            case 2:
                integer.intValue();
                // Only kind 2 sets bit 0 of changed and runs it through updateChangedFlags. For
                // example, 4 becomes 5 first.
                ObjectivesCompactPartsKt.ObjectivesYearChip(this.label, this.enabled, this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                break;
            case 3:
                integer.getClass();
                ObjectivesHelpersKt.yearChip(this.label, this.enabled, this.onClick, composer, this.changed);
                break;
            default:
                integer.getClass();
                ReviewViewKt.filterChip(this.label, this.enabled, this.onClick, composer, this.changed);
                break;
        }
        return z.a;
    }
}
