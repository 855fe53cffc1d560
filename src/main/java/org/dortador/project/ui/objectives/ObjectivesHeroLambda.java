/*
 * Keeps four ints and a flags value so that ObjectivesCompactHero can be called again with a new
 * composer.
 */
package org.dortador.project.ui.objectives;

import androidx.compose.runtime.RecomposeScopeImplKt;

import p4.o_2;

// Relance la composition de ObjectivesCompactHero.
public final class ObjectivesHeroLambda implements o_2 {
    public final int first;
    public final int second;
    public final int third;
    public final int fourth;
    public final int flags;

    public ObjectivesHeroLambda(int first, int second, int third, int fourth, int flags) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        // The lowest bit is set before updateChangedFlags runs, so flags 4 goes in as 5. The
        // changed argument plays no part in the result.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
        ObjectivesCompactPartsKt.ObjectivesCompactHero(
                first, second, third, fourth,
                (androidx.compose.runtime.Composer) composer, updatedFlags);
        return z3.z.a;
    }
}
