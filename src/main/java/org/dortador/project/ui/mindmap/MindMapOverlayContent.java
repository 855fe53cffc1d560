/*
 * Captures a MindMapModel and a changed mask. On invoke it shows the no-map-open view for variant
 * 0 or the empty-maps view for any other variant, passing the mask unmodified.
 */
package org.dortador.project.ui.mindmap;

import androidx.compose.runtime.Composer;

import z3.z;

public final class MindMapOverlayContent implements p4.o_2 {
    public final int changed;
    // Selects which composable invoke() calls.
    public final int variant;
    public final MindMapModel model;

    /**
     * Any variant other than 0, including negatives, selects showEmptyMaps.
     */
    public MindMapOverlayContent(MindMapModel model, int changed, int variant) {
        this.variant = variant;
        this.model = model;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int variant = this.variant;
        int changed = this.changed;
        MindMapModel model = this.model;
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        switch (variant) {
            case 0:
                MindMapScreenKt.showNoMapOpen(model, composer, changed);
                return z.a;
            default:
                MindMapScreenKt.showEmptyMaps(model, composer, changed);
                return z.a;
        }
    }
}
