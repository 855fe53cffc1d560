/*
 * Stores every argument of pfMultilineWithFlags and replays the call when invoked with a composer.
 * The incoming changed value is only checked for null, by getClass(). The stored changedBits and
 * defaultBits are passed on as given, without updateChangedFlags.
 */
package org.dortador.project.ui.portfolio;

import androidx.compose.runtime.Composer;

import z3.z;

public final class PortfolioEditorLambda implements p4.o_2 {
    public final String title;
    public final String subtitle;
    public final p4.l_2 callback;
    public final String text;
    public final float weight;
    public final boolean enabled;
    /**
     * Passed to pfMultilineWithFlags exactly as stored.
     */
    public final int changedBits;
    public final int defaultBits;

    public PortfolioEditorLambda(String title, String subtitle, p4.l_2 callback, String text, float weight, boolean enabled, int changedBits, int defaultBits) {
        this.title = title;
        this.subtitle = subtitle;
        this.callback = callback;
        this.text = text;
        this.weight = weight;
        this.enabled = enabled;
        this.changedBits = changedBits;
        this.defaultBits = defaultBits;
    }

    @Override
    public final Object invoke(Object composerIn, Object changedIn) {
        Composer composer = (Composer) composerIn;
        ((Integer) changedIn).getClass();
        PortfolioEditorsKt.pfMultilineWithFlags(title, subtitle, callback, text, weight, enabled, composer,
                changedBits, defaultBits);
        return z.a;
    }
}
