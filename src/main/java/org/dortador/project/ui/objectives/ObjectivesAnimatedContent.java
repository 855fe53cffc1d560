/*
 * Supplies editor content for an animated-visibility slot. invoke casts its three arguments to the
 * visibility scope, the Composer and the changed-flags int, then passes them with the stored
 * ObjectivesModel and TeddRepositories to ObjectivesScreenKt.
 */
package org.dortador.project.ui.objectives;

import androidx.compose.animation.AnimatedVisibilityScope;
import androidx.compose.runtime.Composer;

import org.dortador.project.db.TeddRepositories;

import p4.p_2;

public final class ObjectivesAnimatedContent implements p_2 {
    public final int kind;
    public final ObjectivesModel model;
    public final TeddRepositories repositories;

    public ObjectivesAnimatedContent(ObjectivesModel objectivesModel, TeddRepositories teddRepositories, int i) {
        this.kind = i;
        this.model = objectivesModel;
        this.repositories = teddRepositories;
    }

    @Override // p4.p_2
    public final Object invoke(Object p1, Object p2, Object p3) {
        int i = this.kind;
        AnimatedVisibilityScope animatedVisibilityScope = (AnimatedVisibilityScope) p1;
        Composer composer = (Composer) p2;
        int intValue = ((Integer) p3).intValue();
        // Kind 0 selects expandedEditorPanel; every other kind selects compactEditorPanel, so an
        // unexpected kind still renders the compact layout.
        switch (i) {
            case 0:
                return ObjectivesScreenKt.expandedEditorPanel(this.model, this.repositories, animatedVisibilityScope, composer, intValue);
            default:
                return ObjectivesScreenKt.compactEditorPanel(this.model, this.repositories, animatedVisibilityScope, composer, intValue);
        }
    }
}
