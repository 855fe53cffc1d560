/*
 * Zero-argument dispatcher over a Transition. Selector 0 returns Transition.c of it and every
 * other selector returns Transition.d, with no state beyond the final selector and transition.
 */
package androidx.compose.animation.core;

public final class n_2 implements p4.a_2 {
    public final int e;
    public final Transition f;

    public n_2(Transition transition, int selector) {
        this.e = selector;
        this.f = transition;
    }

    @Override
    public final Object invoke() {
        int i = this.e;
        switch (i) {
            case 0:
                return Transition.c(this.f);
            default:
                return Transition.d(this.f);
        }
    }
}
