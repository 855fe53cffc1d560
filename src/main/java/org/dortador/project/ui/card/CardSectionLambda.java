/*
 * Captures a BusinessCard so one part of the card can be drawn as composable content. $switch 0
 * draws the title block and any other value draws the contact lines, returning the target's
 * result.
 */
package org.dortador.project.ui.card;

import androidx.compose.runtime.Composer;

import org.dortador.project.card.BusinessCard;

import p4.o_2;

/**
 * Composable lambda capturing a {@link BusinessCard}; {@code $switch}
 * selects which part of the card is drawn.
 */
public final class CardSectionLambda implements o_2 {
    public final int $switch;
    /**
     * Passed unchanged to whichever target $switch selects.
     */
    public final BusinessCard card;

    public CardSectionLambda(BusinessCard card, int $switch) {
        this.$switch = $switch;
        this.card = card;
    }

    @Override
    public Object invoke(Object composerObj, Object changedObj) {
        switch ($switch) {
            case 0:
                {
                    Composer $composer = (Composer) composerObj;
                    // The flags given to invoke, not a captured copy, are forwarded to the target.
                    int $changed = ((Integer) changedObj).intValue();
                    return CardScreenKt.cardTitleBlock(card, $composer, $changed);
                }
            default:
                {
                    Composer $composer = (Composer) composerObj;
                    int $changed = ((Integer) changedObj).intValue();
                    return CardScreenKt.contactLines(card, $composer, $changed);
                }
        }
    }
}
