/*
 * Renders a category icon or card. invoke casts its arguments to a Composer and the changed-flags
 * int and forwards them, with the stored Category and Color, to one of four composables picked by
 * kind.
 */
package org.dortador.project.ui.objectives;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.Color;

import com.valriza.db.Category;

import p4.o_2;

public final class ObjectiveSectionContent implements o_2 {
    public final int kind;
    public final Category category;
    public final Color color;

    public ObjectiveSectionContent(Category category, Color color, int i) {
        this.kind = i;
        this.category = category;
        this.color = color;
    }

    @Override // p4.o_2
    public final Object invoke(Object p1, Object p2) {
        int i = this.kind;
        Composer composer = (Composer) p1;
        int intValue = ((Integer) p2).intValue();
        // Kinds 0, 1 and 2 call categoryIconContent, rowCategoryIcon and objectiveGridCardContent;
        // any other value, including a negative one, calls objectiveHeroCard.
        switch (i) {
            case 0:
                return ObjectiveDetailPanelKt.categoryIconContent(this.category, this.color, composer, intValue);
            case 1:
                return ObjectivesCompactPartsKt.rowCategoryIcon(this.category, this.color, composer, intValue);
            case 2:
                return ObjectivesExpandedPartsKt.objectiveGridCardContent(this.category, this.color, composer, intValue);
            default:
                return ObjectivesExpandedPartsKt.objectiveHeroCard(this.category, this.color, composer, intValue);
        }
    }
}
