/*
 * Draws the watch timer face from a focus model, using the width, height, mode and flags fixed at
 * construction and the Composer from invoke's first argument.
 */
package org.dortador.project.ui.watch;

import androidx.compose.runtime.Composer;

import org.dortador.project.ui.focus.FocusModel;

import p4.o_2;

import z3.z;

public final class FocusPanelLambda implements o_2 {
    public final FocusModel model;
    public final int mode;
    public final float width;
    public final float height;
    public final int flags;

    /**
     * The constructor takes the two floats before mode and flags, while timerFace receives width,
     * height and then mode.
     */
    public FocusPanelLambda(FocusModel focusModel, float f, float f2, int i, int i2) {
        this.model = focusModel;
        this.mode = i;
        this.width = f;
        this.height = f2;
        this.flags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        WatchAppKt.timerFace(this.model, this.width, this.height, this.mode, (Composer) obj, this.flags);
        return z.a;
    }
}
