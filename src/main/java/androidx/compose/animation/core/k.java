/*
 * Zero-argument dispatcher holding an AnimationState. Selector 0 calls SuspendAnimationKt.d with
 * it, any other selector calls SuspendAnimationKt.j, and the call's result is returned as is.
 */
package androidx.compose.animation.core;

public final class k implements p4.a_2 {
    public final int e;
    public final AnimationState f;

    public k(int selector, AnimationState state) {
        this.e = selector;
        this.f = state;
    }

    @Override
    public final Object invoke() {
        int i = this.e;
        switch (i) {
            case 0:
                return SuspendAnimationKt.d(this.f);
            default:
                return SuspendAnimationKt.j(this.f);
        }
    }
}
