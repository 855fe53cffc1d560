/*
 * Defers a header-style call that takes labelRes and an a_2 action. Kind 0 draws the finance
 * see-all button and any other kind draws the focus compact header. Both branches ignore the
 * changed argument's value and derive their flags from the stored ones.
 */
package org.dortador.project.ui.finance;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import org.dortador.project.ui.focus.FocusCompactPartsKt;

import p4.a_2;
import p4.o_2;
import z3.z;

public final class HeaderLambda implements o_2 {
    /**
     * An int passed as the first argument to either composable; nothing in this class interprets
     * it.
     */
    public final int labelRes;
    public final a_2 content;
    public final int flags;
    public final int kind;

    public HeaderLambda(int labelRes, a_2 content, int flags, int kind) {
        this.kind = kind;
        this.labelRes = labelRes;
        this.content = content;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        switch (this.kind) {
            case 0:
                ((Integer) changedArg).intValue();
                // Kind 0 and the default branch handle flags the same way, so kind alone decides
                // which composable renders.
                FinanceTabsKt.renderSeeAllButton(this.labelRes, this.content, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return z.a;
            default:
                ((Integer) changedArg).intValue();
                // Both branches set the lowest changed bit before updateChangedFlags, so flags
                // 4 becomes 5.
                FocusCompactPartsKt.FocusCompactHeader(this.labelRes, this.content, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return z.a;
        }
    }
}
