/*
 * Binds a SeekableTransitionState to a one-argument invoke that takes a Long. It forwards the
 * state and the value to one of two static SeekableTransitionState calls, picked by the selector.
 */
package androidx.compose.animation.core;

public final class i_2 implements p4.l_2 {
    public final int e;
    public final SeekableTransitionState f;

    public i_2(SeekableTransitionState state, int selector) {
        this.e = selector;
        this.f = state;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.e;
        // Unboxing happens before the switch, so a null or non-Long argument fails for both
        // selectors before any call is made.
        long longValue = ((Long) obj).longValue();
        switch (i) {
            case 0:
                return SeekableTransitionState.c(this.f, longValue);
            default:
                return SeekableTransitionState.b(this.f, longValue);
        }
    }
}
