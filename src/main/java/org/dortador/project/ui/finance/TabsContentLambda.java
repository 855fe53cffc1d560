/*
 * Defers a call taking a label and an a_2 action to one of three small composables on different
 * screens. Kind 0 draws the finance add-item button, kind 1 the mind-map zoom button, and any
 * other kind the today-screen ghost link.
 */
package org.dortador.project.ui.finance;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import org.dortador.project.ui.mindmap.MindMapScreenKt;
import org.dortador.project.ui.today.TodayPartsKt;

import p4.a_2;
import p4.o_2;
import z3.z;

public final class TabsContentLambda implements o_2 {
    public final String label;
    /**
     * Passed unchanged to the target composable; this class never invokes it itself.
     */
    public final a_2 content;
    public final int flags;
    // Selects which composable this lambda forwards to.
    public final int kind;

    public TabsContentLambda(String label, a_2 content, int flags, int kind) {
        this.kind = kind;
        this.label = label;
        this.content = content;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        switch (this.kind) {
            case 0:
                ((Integer) changedArg).intValue();
                // Each branch unboxes the changed argument only as a type check. Its value is not
                // used, because the flags come from the constructor.
                FinanceTabsKt.showAddItemButton(this.label, this.content, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return z.a;
            case 1:
                ((Integer) changedArg).intValue();
                // Kind 1 reaches a mind-map composable from this finance-package class, because
                // only the argument shape, a label plus an action, has to match.
                MindMapScreenKt.showZoomButton(this.label, this.content, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return z.a;
            default:
                ((Integer) changedArg).intValue();
                // Every kind other than 0 or 1 lands here. Each branch sets the lowest
                // changed bit before updateChangedFlags, so flags 6 becomes 7.
                TodayPartsKt.GhostLink(this.label, this.content, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return z.a;
        }
    }
}
