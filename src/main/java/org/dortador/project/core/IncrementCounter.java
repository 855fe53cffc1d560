/*
 * Adds one to an integer held in a shared MutableState each time the callback runs.
 */
package org.dortador.project.core;

import androidx.compose.runtime.MutableState;

import p4.a_2;

import z3.z;

/**
 * Incremente le compteur : {@code ++counter.value; Unit}.
 */
public final class IncrementCounter implements a_2 {
    public final MutableState counter;

    public IncrementCounter(MutableState counter) {
        this.counter = counter;
    }

    @Override
    public Object invoke() {
        MutableState state = counter;
        // The stored value must be a Number, or this throws ClassCastException; it is written back
        // as an Integer, so 2147483647 wraps to -2147483648.
        state.setValue(((Number) state.getValue()).intValue() + 1);
        return z.a;
    }
}
