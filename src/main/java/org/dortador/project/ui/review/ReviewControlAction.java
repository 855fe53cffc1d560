/*
 * Maps a kind code to one review-model command so that a single class can back every button of the
 * review screen. Each call returns the unit value.
 */
package org.dortador.project.ui.review;

import functions.ActionCallback;

import lang.UnitResult;

public final class ReviewControlAction implements ActionCallback {
    public final int kind;
    public final ReviewModel reviewModel;

    public ReviewControlAction(ReviewModel reviewModel, int kind) {
        this.kind = kind;
        this.reviewModel = reviewModel;
    }

    @Override // functions.ActionCallback
    public final Object invoke() {
        switch (this.kind) {
            // Kind 0 restarts the session, kind 1 reveals the answer, and kinds 2 and 3 record a
            // wrong answer and a right answer through answer(false) and answer(true).
            case 0:
                this.reviewModel.restartSession();
                return UnitResult.INSTANCE;
            case 1:
                this.reviewModel.reveal();
                return UnitResult.INSTANCE;
            case 2:
                this.reviewModel.answer(false);
                return UnitResult.INSTANCE;
            case 3:
                this.reviewModel.answer(true);
                return UnitResult.INSTANCE;
            case 4:
                // The filter is cleared before the restart, so the restart runs with no skill
                // filter set.
                ReviewModel reviewModel = this.reviewModel;
                reviewModel.setSkillFilter(null);
                reviewModel.restartSession();
                return UnitResult.INSTANCE;
            case 5:
                this.reviewModel.setCreating(true);
                return UnitResult.INSTANCE;
            case 6:
                this.reviewModel.setCreating(true);
                return UnitResult.INSTANCE;
            // Kinds 7 and above, and negative kinds, turn off both the creating flag and the
            // editing target.
            default:
                ReviewModel editedModel = this.reviewModel;
                editedModel.setCreating(false);
                editedModel.setEditing(null);
                return UnitResult.INSTANCE;
        }
    }
}
