/*
 * Replays one of two objective detail composables with the objective, repositories, modifier and
 * both flag words captured at construction, while the composer comes from each invoke call.
 */
package org.dortador.project;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.valriza.db.Objective;

import org.dortador.project.db.TeddRepositories;

import p4.o_2;

import z3.z;

/**
 * Relance de composition des ecrans d'objectif d'AppKt ; kind choisit le composable :
 *   - AppKt.ObjectiveDetailRetain (kind=0)
 *   - AppKt.ObjectiveDetailUpdate (autres)
 */
public final class ObjectiveScreen implements o_2 {
    public final int kind;
    public final Objective objective;
    public final TeddRepositories repositories;
    public final Modifier modifier;
    /**
     * Both flag words are forwarded untouched in either branch, with no bit ORed in before the
     * call.
     */
    public final int changedFlags;
    public final int changedFlags2;

    public ObjectiveScreen(Objective objective, TeddRepositories repositories, Modifier modifier,
                           int changedFlags, int changedFlags2, int kind) {
        this.kind = kind;
        this.objective = objective;
        this.repositories = repositories;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        Composer composer2 = (Composer) composer;
        switch (kind) {
            case 0:
                ((Integer) changed).getClass();
                // The cast just above only checks that the second argument is a non-null Integer
                // and throws otherwise; its value is not passed to the composable.
                AppKt.ObjectiveDetailRetain(objective, repositories, modifier, composer2, changedFlags, changedFlags2);
                break;
            default:
                ((Integer) changed).getClass();
                AppKt.ObjectiveDetailUpdate(objective, repositories, modifier, composer2, changedFlags, changedFlags2);
                break;
        }
        return z.a;
    }
}
