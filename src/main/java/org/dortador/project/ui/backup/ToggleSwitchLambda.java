/*
 * Wraps two composables that share a pair of checked and enabled flags. Kind 0 draws a toggle
 * switch bound to an action, and kind 1 draws the focus session content for a FocusModel. The
 * constructor's parameter order sets the kind, and invoke casts target back to the action or the
 * model.
 */
package org.dortador.project.ui.backup;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import org.dortador.project.ui.focus.FocusComponentsKt;
import org.dortador.project.ui.focus.FocusModel;

public final class ToggleSwitchLambda implements p4.o_2 {
    public final int kind;
    public final Object target;
    public final boolean checked;
    public final boolean enabled;
    public final int changedFlags;
    public final int defaultFlags;

    /**
     * This is the kind 1 constructor, which takes the FocusModel first. The other constructor
     * takes checked first and produces kind 0.
     */
    public ToggleSwitchLambda(FocusModel focusModel, boolean checked, boolean enabled, int changedFlags, int defaultFlags) {
        this.kind = 1;
        this.target = focusModel;
        this.checked = checked;
        this.enabled = enabled;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    public ToggleSwitchLambda(boolean checked, p4.a_2 onToggle, boolean enabled, int changedFlags, int defaultFlags) {
        this.kind = 0;
        this.checked = checked;
        this.target = onToggle;
        this.enabled = enabled;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0:
                // The switch gets changedFlags with bit 0 set, and the changed argument is not
                // read in this branch.
                BackupExpandedPartsKt.ToggleSwitch(this.checked, (p4.a_2) this.target, this.enabled, (Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
                break;
            // Any kind other than 0 casts target to FocusModel and passes both masks unchanged.
            default:
                ((Integer) changedArg).getClass();
                FocusComponentsKt.focusSessionContent((FocusModel) this.target, this.checked, this.enabled, (Composer) composerArg, this.changedFlags, this.defaultFlags);
                break;
        }
        return z3.z.a;
    }
}
