/*
 * One-argument dispatcher that pairs a stored Transition with the DisposableEffectScope passed in.
 * It forwards both to TransitionKt.e for selector 0, or to TransitionKt.g for any other selector,
 * and returns the result.
 */
package androidx.compose.animation.core;

import androidx.compose.runtime.DisposableEffectScope;

public final class q implements p4.l_2 {
    public final int e;
    public final Transition f;

    public q(Transition transition, int selector) {
        this.e = selector;
        this.f = transition;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.e;
        switch (i) {
            case 0:
                return TransitionKt.e(this.f, (DisposableEffectScope) obj);
            default:
                return TransitionKt.g(this.f, (DisposableEffectScope) obj);
        }
    }
}
