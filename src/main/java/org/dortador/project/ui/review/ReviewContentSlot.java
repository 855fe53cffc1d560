/*
 * Composable slot that takes a layout scope and fills it with review content: kind 0 expects a
 * ColumnScope and any other kind a FlowRowScope. The result of the ReviewViewKt call is returned
 * unchanged.
 */
package org.dortador.project.ui.review;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.FlowRowScope;
import androidx.compose.runtime.Composer;

import functions.ComposableFunction3;

public final class ReviewContentSlot implements ComposableFunction3 {
    public final int kind;
    public final ReviewModel reviewModel;

    public ReviewContentSlot(ReviewModel reviewModel, int kind) {
        this.kind = kind;
        this.reviewModel = reviewModel;
    }

    @Override // functions.ComposableFunction3
    public final Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
        // The scope is cast according to kind, so a slot built with the wrong kind for its layout
        // fails with ClassCastException.
        switch (this.kind) {
            case 0:
                return ReviewViewKt.reviewColumnContent(this.reviewModel, (ColumnScope) scopeArg, (Composer) composerArg, ((Integer) changedArg).intValue());
            default:
                return ReviewViewKt.reviewFlowRowContent(this.reviewModel, (FlowRowScope) scopeArg, (Composer) composerArg, ((Integer) changedArg).intValue());
        }
    }
}
