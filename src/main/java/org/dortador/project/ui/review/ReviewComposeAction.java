/*
 * Composable callback that renders, for the captured model, either the review session (kind 0) or
 * the editor (any other kind), using flags captured at construction.
 */
package org.dortador.project.ui.review;

import androidx.compose.runtime.Composer;

import functions.ComposeFunction2;

import lang.UnitResult;

public final class ReviewComposeAction implements ComposeFunction2 {
    public final int changed;
    public final int kind;
    public final ReviewModel reviewModel;

    public ReviewComposeAction(ReviewModel reviewModel, int changed, int kind) {
        this.kind = kind;
        this.reviewModel = reviewModel;
        this.changed = changed;
    }

    @Override // functions.ComposeFunction2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        switch (this.kind) {
            case 0:
                ReviewViewKt.reviewSessionContent(this.reviewModel, composer, this.changed);
                return UnitResult.INSTANCE;
            default:
                ReviewViewKt.reviewEditorContent(this.reviewModel, composer, this.changed);
                return UnitResult.INSTANCE;
        }
    }
}
