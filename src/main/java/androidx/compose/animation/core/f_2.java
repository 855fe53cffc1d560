/*
 * Zero-argument dispatcher over a stored target. Selector 0 casts it to a0_2 and passes it to
 * InfiniteTransition$run$1$1.g. Every other selector casts it to SeekableTransitionState and
 * passes it to SeekableTransitionState.a.
 */
package androidx.compose.animation.core;

import p7.a0_2;

public final class f_2 implements p4.a_2 {
    public final int e;
    public final Object f;

    public f_2(Object target, int selector) {
        this.e = selector;
        this.f = target;
    }

    @Override
    public final Object invoke() {
        int i = this.e;
        switch (i) {
            case 0:
                return InfiniteTransition$run$1$1.g((a0_2) this.f);
            default:
                return SeekableTransitionState.a((SeekableTransitionState) this.f);
        }
    }
}
