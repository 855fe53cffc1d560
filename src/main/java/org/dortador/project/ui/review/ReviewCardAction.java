/*
 * Binds one flashcard to a review model as a no-argument callback: kind 0 deletes the card, and
 * any other kind opens that card in the editor.
 */
package org.dortador.project.ui.review;

import com.valriza.db.Flashcard;

import functions.ActionCallback;

import lang.UnitResult;

public final class ReviewCardAction implements ActionCallback {
    public final int kind;
    public final ReviewModel reviewModel;
    public final Flashcard flashcard;

    public ReviewCardAction(ReviewModel reviewModel, Flashcard flashcard, int kind) {
        this.kind = kind;
        this.reviewModel = reviewModel;
        this.flashcard = flashcard;
    }

    @Override // functions.ActionCallback
    public final Object invoke() {
        // Only 0 is tested, so kind 1, any larger kind or a negative kind all open the editor.
        switch (this.kind) {
            case 0:
                this.reviewModel.delete(this.flashcard);
                return UnitResult.INSTANCE;
            default:
                this.reviewModel.setEditing(this.flashcard);
                return UnitResult.INSTANCE;
        }
    }
}
