/*
 * Composable callback that draws one review info card from a title, subtitle, caption, fraction
 * and selection emitter, all captured when the lambda was built.
 */
package org.dortador.project.ui.review;

import androidx.compose.runtime.Composer;

import functions.ComposeFunction2;
import functions.ResultEmitter;

import lang.UnitResult;

public final class ReviewSectionContent implements ComposeFunction2 {
    public final String title;
    public final String subtitle;
    public final String caption;
    public final float fraction;
    public final ResultEmitter onSelect;
    public final int changed;

    public ReviewSectionContent(String title, String subtitle, String caption, float fraction, ResultEmitter onSelect, int changed) {
        this.title = title;
        this.subtitle = subtitle;
        this.caption = caption;
        this.fraction = fraction;
        this.onSelect = onSelect;
        this.changed = changed;
    }

    @Override // functions.ComposeFunction2
    public final Object invoke(Object composerArg, Object changedArg) {
        // The call-time flags are never read or unboxed, and the card gets the flags captured at
        // construction. fraction is passed on untouched, so no range check happens here.
        int changed = this.changed;
        ReviewViewKt.reviewInfoCard(this.title, this.subtitle, this.caption, this.fraction, this.onSelect, (Composer) composerArg, changed);
        return UnitResult.INSTANCE;
    }
}
