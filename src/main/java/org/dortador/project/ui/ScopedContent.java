/*
 * Adapts one stored a_2 value into a three-argument scoped composable call, choosing the target by
 * variant. Variants 0, 1 and 3 expect an AnimatedVisibilityScope. They call, in turn, the
 * bottom-sheet scrim, the scaffold side-panel scrim and the objectives screen scrim. Variant 2
 * expects a RowScope and calls the expanded project header. Any other value expects a ColumnScope
 * and calls the empty review content. In every branch the third argument is unboxed as the changed
 * flags, and the callee's return value is returned unchanged.
 */
package org.dortador.project.ui;

import androidx.compose.animation.AnimatedVisibilityScope;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;

import org.dortador.project.ui.objectives.ObjectivesExpandedPartsKt;
import org.dortador.project.ui.objectives.ObjectivesScreenKt;
import org.dortador.project.ui.review.ReviewViewKt;

import p4.a_2;
import p4.p_2;

public final class ScopedContent
implements p_2 {
    public final int variant;
    public final a_2 content;

    /**
     * The variant must agree with the scope the caller will pass, since invoke casts the first
     * argument without checking; a mismatch throws ClassCastException.
     */
    public ScopedContent(int n, a_2 actionCallback) {
        this.variant = n;
        this.content = actionCallback;
    }

    @Override
    public Object invoke(Object object, Object object2, Object object3) {
        a_2 content;
        switch (this.variant) {
            default: {
                ColumnScope $this$EmptyFilterState = (ColumnScope)object;
                Composer $composer = (Composer)object2;
                // Unboxing the third argument throws NullPointerException if a null is passed
                // instead of an Integer.
                int $changed = (Integer)object3;
                return ReviewViewKt.emptyReviewContent(this.content, $this$EmptyFilterState, $composer, $changed);
            }
            case 3: {
                AnimatedVisibilityScope $this$IosStyleScrimPlaceholder = (AnimatedVisibilityScope)object;
                Composer $composer = (Composer)object2;
                int $changed = (Integer)object3;
                content = this.content;
                return ObjectivesScreenKt.scrimContent(content, $this$IosStyleScrimPlaceholder, $composer, $changed);
            }
            case 2: {
                RowScope $this$ProjectExpandedMainHeader = (RowScope)object;
                Composer $composer = (Composer)object2;
                int $changed = (Integer)object3;
                return ObjectivesExpandedPartsKt.mainHeader(this.content, $this$ProjectExpandedMainHeader, $composer, $changed);
            }
            case 1: {
                AnimatedVisibilityScope $this$TeddScaffold = (AnimatedVisibilityScope)object;
                Composer $composer = (Composer)object2;
                int $changed = (Integer)object3;
                return TeddScaffoldKt.sidePanelScrim(this.content, $this$TeddScaffold, $composer, $changed);
            }
            // Case 0 has no body and falls through to the bottom-sheet scrim call after the
            // switch.
            case 0: 
        }
        AnimatedVisibilityScope $this$PortfolioMobileSheet = (AnimatedVisibilityScope)object;
        Composer $composer = (Composer)object2;
        int $changed = (Integer)object3;
        return TeddBottomSheetKt.scrimContent(this.content, $this$PortfolioMobileSheet, $composer, $changed);
    }
}
