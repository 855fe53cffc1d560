/*
 * Sends the captured repositories, the composer and the unboxed second argument to one of two
 * screen composables and returns what that composable returns.
 */
package org.dortador.project;

import androidx.compose.runtime.Composer;

import org.dortador.project.db.TeddRepositories;

import p4.o_2;

/**
 * Contenu d'ecran d'AppKt construit sur les repositories ; kind choisit le composable :
 *   - AppKt.AppRowContent (kind=0)
 *   - AppKt.AppContent    (autres)
 */
public final class RepositoryScreen implements o_2 {
    public final int kind;
    public final TeddRepositories repositories;

    public RepositoryScreen(TeddRepositories repositories, int kind) {
        this.kind = kind;
        this.repositories = repositories;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        Composer composer2 = (Composer) composer;
        // Unboxing happens before the switch, so for every kind a null argument throws
        // NullPointerException and a non-Integer throws ClassCastException.
        int changed2 = (Integer) changed;
        switch (kind) {
            case 0:
                return AppKt.AppRowContent(repositories, composer2, changed2);
            default:
                return AppKt.AppContent(repositories, composer2, changed2);
        }
    }
}
