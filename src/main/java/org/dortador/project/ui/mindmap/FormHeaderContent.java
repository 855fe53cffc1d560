/*
 * Captures a title, a subtitle, a close callback and a changed mask, and on invoke renders a form
 * header with the Composer. Variant 0 renders the mind map screen's header and any other variant
 * renders the projects dialog header. Only the projects branch sets bit 0 of the mask and passes
 * it through updateChangedFlags.
 */
package org.dortador.project.ui.mindmap;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import org.dortador.project.ui.projects.ProjectsCrudDialogsKt;

import z3.z;

public final class FormHeaderContent implements p4.o_2 {
    public final int changed;
    public final p4.a_2 onClose;
    // Selects which composable invoke() calls.
    public final int variant;
    public final String subtitle;
    public final String title;

    /**
     * Both strings and the callback are passed straight through in the same order to either
     * header, so swapping title and subtitle here swaps them on screen.
     */
    public FormHeaderContent(String title, String subtitle, p4.a_2 onClose, int changed, int variant) {
        this.variant = variant;
        this.title = title;
        this.subtitle = subtitle;
        this.onClose = onClose;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int variant = this.variant;
        z unit = z.a;
        int changed = this.changed;
        p4.a_2 onClose = this.onClose;
        String subtitle = this.subtitle;
        String title = this.title;
        Composer composer = (Composer) composerArg;
        Integer changedFlags = (Integer) changedArg;
        switch (variant) {
            case 0:
                changedFlags.getClass();
                // The mask goes to the mind map header exactly as captured.
                MindMapScreenKt.showFormHeader(title, subtitle, onClose, composer, changed);
                return unit;
            default:
                changedFlags.intValue();
                List list = ProjectsCrudDialogsKt.colors;
                // changed | 1 sets bit 0, so 2 becomes 3 before updateChangedFlags.
                ProjectsCrudDialogsKt.FormHeader(title, subtitle, onClose, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return unit;
        }
    }
}
