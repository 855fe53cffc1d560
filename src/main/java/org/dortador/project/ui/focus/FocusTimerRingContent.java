/*
 * Keeps the inputs of one FocusTimerRing__jt2gSs call, which are ring size, running flag,
 * modifier, stroke width and two flag words. When invoke gets a Composer and an Integer, it makes
 * that call again.
 */
package org.dortador.project.ui.focus;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import p4.o_2;

import z3.z;

public final class FocusTimerRingContent implements o_2 {
    /**
     * Float dimensions are passed on exactly as given and are not checked for range here.
     */
    public final float ringSize;
    public final boolean running;
    public final Modifier modifier;
    public final float strokeWidth;
    public final int changed;
    public final int changed2;

    public FocusTimerRingContent(float ringSize, boolean running, Modifier modifier, float strokeWidth, int changed, int changed2) {
        this.ringSize = ringSize;
        this.running = running;
        this.modifier = modifier;
        this.strokeWidth = strokeWidth;
        this.changed = changed;
        this.changed2 = changed2;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        Composer composer = (Composer) o;
        ((Integer) o2).intValue();
        Modifier zeroWidthModifier = FocusComponentsKt.zeroWidthModifier;
        // changed is ORed with 1 and passed through updateChangedFlags. For example, a stored 8
        // becomes 9 first. changed2 is passed on untouched.
        FocusComponentsKt.FocusTimerRing__jt2gSs(this.ringSize, this.running, this.modifier, this.strokeWidth, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.changed2);
        return z.a;
    }
}
