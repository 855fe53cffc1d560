/*
 * Wraps a stored block behind a one-argument invoke, choosing between two SuspendAnimationKt calls
 * by selector.
 */
package androidx.compose.animation.core;

public final class m_2 implements p4.l_2 {
    /**
     * Declared as z3.e_2 but cast by the chosen case. Selector 0 needs a p4.o_2 and other
     * selectors need a p4.l_2; otherwise invoke throws ClassCastException.
     */
    public final z3.e_2 f;
    public final int e;

    public m_2(z3.e_2 block, int selector) {
        this.e = selector;
        this.f = block;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.e;
        switch (i) {
            case 0:
                return SuspendAnimationKt.h((p4.o_2) this.f, (AnimationScope) obj);
            // Any selector other than 0 lands here and requires a Long argument.
            default:
                return SuspendAnimationKt.e((p4.l_2) this.f, (Long) obj);
        }
    }
}
