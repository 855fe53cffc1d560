/*
 * Captures two callbacks, a changed mask and a defaults mask, and on invoke renders either the
 * mind map delete-confirmation dialog or the Today compact header. The constructor chosen fixes
 * the variant. The one taking changed first gives 0 and the one taking the callbacks first gives
 * 1.
 */
package org.dortador.project.ui.mindmap;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import org.dortador.project.ui.today.TodayPartsKt;

import z3.z;

public final class HeaderContent implements p4.o_2 {
    public final int changed;
    public final int defaults;
    public final p4.a_2 onConfirm;
    // Selects which composable invoke() calls.
    public final int variant;
    public final p4.a_2 onCancel;

    /**
     * Sets variant 0, so invoke calls showConfirmDeleteDialog.
     */
    public HeaderContent(int changed, p4.a_2 onConfirm, p4.a_2 onCancel, int defaults) {
        this.variant = 0;
        this.changed = changed;
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int variant = this.variant;
        int changed = this.changed;
        p4.a_2 onCancel = this.onCancel;
        p4.a_2 onConfirm = this.onConfirm;
        Composer composer = (Composer) composerArg;
        Integer changedFlags = (Integer) changedArg;
        switch (variant) {
            case 0:
                changedFlags.getClass();
                // Here changed goes first and unmodified, and defaults goes last.
                MindMapScreenKt.showConfirmDeleteDialog(changed, onConfirm, onCancel, composer, this.defaults);
                return z.a;
            default:
                changedFlags.intValue();
                // The Today branch instead sets bit 0, so 4 becomes 5, and runs the mask through
                // updateChangedFlags before the call.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                TodayPartsKt.TodayCompactHeader(onConfirm, onCancel, composer, updateChangedFlags, this.defaults);
                return z.a;
        }
    }

    /**
     * Sets variant 1 so invoke calls TodayCompactHeader. It stores the same four values as the
     * first constructor, taken in a different order.
     */
    public HeaderContent(p4.a_2 onConfirm, p4.a_2 onCancel, int changed, int defaults) {
        this.variant = 1;
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
        this.changed = changed;
        this.defaults = defaults;
    }
}
