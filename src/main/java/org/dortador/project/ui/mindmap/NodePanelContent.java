/*
 * Captures everything MindMapNodePanel takes: model, title, selected flag, nested content, select
 * and close callbacks, modifier, and the changed and defaults masks. On invoke it renders that
 * panel with the Composer. Both branches make the same call. Each sets bit 0 of the changed mask
 * and passes it through updateChangedFlags, and passes defaults as stored.
 */
package org.dortador.project.ui.mindmap;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import z3.z;

public final class NodePanelContent implements p4.o_2 {
    public final int changed;
    public final int defaults;
    public final p4.o_2 content;
    public final Modifier modifier;
    public final p4.a_2 onClose;
    public final p4.l_2 onSelect;
    public final boolean selected;
    public final String title;
    public final MindMapModel model;
    // Selects which call invoke() performs.
    public final int variant;

    /**
     * Values are stored as given and forwarded in the same order to MindMapNodePanel. variant does
     * not change what is drawn.
     */
    public NodePanelContent(MindMapModel model, String title, boolean selected, p4.o_2 content, p4.l_2 onSelect, p4.a_2 onClose, Modifier modifier, int changed, int defaults, int variant) {
        this.variant = variant;
        this.model = model;
        this.title = title;
        this.selected = selected;
        this.content = content;
        this.onSelect = onSelect;
        this.onClose = onClose;
        this.modifier = modifier;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        int variant = this.variant;
        int defaults = this.defaults;
        int changed = this.changed;
        Modifier modifier = this.modifier;
        p4.a_2 onClose = this.onClose;
        p4.l_2 onSelect = this.onSelect;
        p4.o_2 content = this.content;
        boolean selected = this.selected;
        String title = this.title;
        MindMapModel model = this.model;
        switch (variant) {
            case 0:
                // changed | 1 sets bit 0, so a mask of 0 becomes 1 and 8 becomes 9, before
                // updateChangedFlags.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                MindMapNodePanelKt.MindMapNodePanel(model, title, selected, content, onSelect, onClose, modifier, composer, updateChangedFlags, defaults);
                return z.a;
            default:
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                MindMapNodePanelKt.MindMapNodePanel(model, title, selected, content, onSelect, onClose, modifier, composer, updateChangedFlags2, defaults);
                return z.a;
        }
    }
}
