/*
 * Supplies one item of a lazy list. invoke casts its arguments to LazyItemScope, Composer and the
 * changed-flags int, then hands them with the shared ObjectivesModel to a compact-layout
 * composable.
 */
package org.dortador.project.ui.objectives;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;

import p4.p_2;

public final class ObjectivesLazyItemContent implements p_2 {
    public final int kind;
    public final ObjectivesModel model;

    public ObjectivesLazyItemContent(ObjectivesModel objectivesModel, int i) {
        this.kind = i;
        this.model = objectivesModel;
    }

    @Override // p4.p_2
    public final Object invoke(Object p1, Object p2, Object p3) {
        int i = this.kind;
        LazyItemScope lazyItemScope = (LazyItemScope) p1;
        Composer composer = (Composer) p2;
        int intValue = ((Integer) p3).intValue();
        // Kinds 0, 1 and 2 give compactHeroCard, compactYearRow and compactCategoryRow; any other
        // kind falls through to compactEmptyState.
        switch (i) {
            case 0:
                return ObjectivesScreenKt.compactHeroCard(this.model, lazyItemScope, composer, intValue);
            case 1:
                return ObjectivesScreenKt.compactYearRow(this.model, lazyItemScope, composer, intValue);
            case 2:
                return ObjectivesScreenKt.compactCategoryRow(this.model, lazyItemScope, composer, intValue);
            default:
                return ObjectivesScreenKt.compactEmptyState(this.model, lazyItemScope, composer, intValue);
        }
    }
}
