/*
 * Captures a MindMapModel, a callback and a changed mask, and on invoke calls one of three mind
 * map composables: the create-map dialog, the attach-menu panel or the attach menu. Each receives
 * the same model, callback and unmodified mask.
 */
package org.dortador.project.ui.mindmap;

import androidx.compose.runtime.Composer;

import z3.z;

public final class MindMapBodyContent implements p4.o_2 {
    public final int changed;
    // Selects which composable invoke() calls.
    public final int variant;
    public final MindMapModel model;
    public final p4.a_2 showCreate;

    /**
     * Variant 0 selects the create-map dialog and 1 selects the attach-menu panel. Any other value
     * selects the attach menu, and showCreate is passed to whichever is chosen.
     */
    public MindMapBodyContent(MindMapModel model, p4.a_2 showCreate, int changed, int variant) {
        this.variant = variant;
        this.model = model;
        this.showCreate = showCreate;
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
                MindMapScreenKt.showCreateMapDialog(model, this.showCreate, composer, changed);
                return z.a;
            case 1:
                MindMapScreenKt.showAttachMenuPanel(model, this.showCreate, composer, changed);
                return z.a;
            default:
                MindMapScreenKt.showAttachMenu(model, this.showCreate, composer, changed);
                return z.a;
        }
    }
}
