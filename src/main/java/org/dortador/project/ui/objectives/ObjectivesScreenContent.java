/*
 * Routes composable content for the objectives screen. Both kinds pass the stored model,
 * repositories and action callback on to ObjectivesScreenKt and differ only in what the first
 * invoke argument is cast to.
 */
package org.dortador.project.ui.objectives;

import androidx.compose.animation.AnimatedVisibilityScope;
import androidx.compose.runtime.Composer;

import org.dortador.project.db.TeddRepositories;
import org.dortador.project.ui.adaptive.WindowClass;

import p4.l_2;
import p4.p_2;

public final class ObjectivesScreenContent implements p_2 {
    public final int kind;
    public final ObjectivesModel model;
    public final TeddRepositories repositories;
    public final l_2 onAction;

    public ObjectivesScreenContent(ObjectivesModel objectivesModel, TeddRepositories teddRepositories, l_2 callback, int i) {
        this.kind = i;
        this.model = objectivesModel;
        this.repositories = teddRepositories;
        this.onAction = callback;
    }

    @Override // p4.p_2
    public final Object invoke(Object p1, Object p2, Object p3) {
        // Kind 0 expects an AnimatedVisibilityScope as p1 and renders expandedDetailPanel. Any
        // other kind expects a WindowClass and calls windowClassContent. Passing the wrong scope
        // type throws ClassCastException.
        switch (this.kind) {
            case 0:
                return ObjectivesScreenKt.expandedDetailPanel(this.model, this.repositories, this.onAction, (AnimatedVisibilityScope) p1, (Composer) p2, ((Integer) p3).intValue());
            default:
                return ObjectivesScreenKt.windowClassContent(this.model, this.repositories, this.onAction, (WindowClass) p1, (Composer) p2, ((Integer) p3).intValue());
        }
    }
}
