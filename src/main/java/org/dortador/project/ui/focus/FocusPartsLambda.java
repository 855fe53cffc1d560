/*
 * Three-argument callback that picks a content function by $r8$classId. It casts its two stored
 * objects and the three invoke arguments to the types that function needs. Id 0 draws priority
 * chips in a FlowRowScope, id 1 draws a skill placeholder, and any other id draws expanded
 * settings content inside an AnimatedVisibilityScope; the function's result is returned as is.
 */
package org.dortador.project.ui.focus;

import androidx.compose.animation.AnimatedVisibilityScope;
import androidx.compose.foundation.layout.FlowRowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import com.valriza.db.Skill;

import org.dortador.project.ui.pomodoro.PomPriority;

public final class FocusPartsLambda implements p4.p_2 {

    public final int $r8$classId;
    public final Object $attemptState$delegate;
    public final Object $onCheckboxClick;

    public FocusPartsLambda(int classId, Object field1, Object field2) {
        this.$r8$classId = classId;
        this.$attemptState$delegate = field1;
        this.$onCheckboxClick = field2;
    }

    @Override
    public final Object invoke(Object p0, Object p1, Object p2) {
        switch (this.$r8$classId) {
            case 0:
                return FocusCompactPartsKt.priorityChips((PomPriority) this.$attemptState$delegate, (p4.l_2) this.$onCheckboxClick, (FlowRowScope) p0, (Composer) p1, (Integer) p2);
            case 1:
                return FocusRunEndKt.skillPlaceholderContent((Skill) this.$attemptState$delegate, (MutableState) this.$onCheckboxClick, (p4.o_2) p0, (Composer) p1, (Integer) p2);
            default:
                // The stored fields are read in swapped order here: $onCheckboxClick is the
                // callback and $attemptState$delegate is the MutableState, matching the
                // two-argument constructor.
                return FocusScreenKt.expandedSettingsContent((p4.l_2) this.$onCheckboxClick, (MutableState) this.$attemptState$delegate, (AnimatedVisibilityScope) p0, (Composer) p1, (Integer) p2);
        }
    }

    /**
     * Fixes the id at 2 so the default branch runs, storing the state and callback in the fields
     * that branch reads.
     */
    public FocusPartsLambda(MutableState showCreate, p4.l_2 onCheckboxClick) {
        this.$r8$classId = 2;
        this.$onCheckboxClick = onCheckboxClick;
        this.$attemptState$delegate = showCreate;
    }
}
