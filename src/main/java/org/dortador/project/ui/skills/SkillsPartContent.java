/*
 * Binds a skills model and forwards a (Composer, Integer) call to one of three SkillsViewKt
 * functions, choosing by variant.
 */
package org.dortador.project.ui.skills;

import androidx.compose.runtime.Composer;

import functions.ComposeFunction2;

public final class SkillsPartContent implements ComposeFunction2 {
    public final int variant;
    public final SkillsModel $model;

    public SkillsPartContent(SkillsModel skillsModel, int variant) {
        this.variant = variant;
        this.$model = skillsModel;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int variant = this.variant;
        Composer composer = (Composer) p1;
        int intValue = ((Integer) p2).intValue();
        // Variant 0 shows the overview and 1 the view entry. Every other value runs the view
        // block.
        switch (variant) {
            case 0:
                return SkillsViewKt.showSkillsOverview(this.$model, composer, intValue);
            case 1:
                return SkillsViewKt.SkillsViewEntry(this.$model, composer, intValue);
            default:
                return SkillsViewKt.runSkillsViewBlock(this.$model, composer, intValue);
        }
    }
}
