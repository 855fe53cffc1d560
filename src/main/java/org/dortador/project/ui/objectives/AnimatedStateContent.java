/*
 * Supplies content for an animated-visibility slot through a three-argument invoke. It casts the
 * arguments to the visibility scope, the Composer and the changed-flags int. It then forwards
 * them, with the stored callback and MutableState, to one of two ObjectivesScreenKt settings
 * panels.
 */
package org.dortador.project.ui.objectives;

import androidx.compose.animation.AnimatedVisibilityScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import p4.l_2;
import p4.p_2;

public final class AnimatedStateContent implements p_2 {
    public final int kind;
    public final l_2 callback;
    public final MutableState state;

    public AnimatedStateContent(int i, MutableState mutableState, l_2 callback) {
        this.kind = i;
        this.callback = callback;
        this.state = mutableState;
    }

    @Override // p4.p_2
    public final Object invoke(Object p1, Object p2, Object p3) {
        int i = this.kind;
        AnimatedVisibilityScope animatedVisibilityScope = (AnimatedVisibilityScope) p1;
        Composer composer = (Composer) p2;
        int intValue = ((Integer) p3).intValue();
        // Kind 0 selects expandedSettingsPanel; any other kind, not only 1, falls through to
        // compactSettingsPanel.
        switch (i) {
            case 0:
                return ObjectivesScreenKt.expandedSettingsPanel(this.callback, this.state, animatedVisibilityScope, composer, intValue);
            default:
                return ObjectivesScreenKt.compactSettingsPanel(this.callback, this.state, animatedVisibilityScope, composer, intValue);
        }
    }
}
