/*
 * Wraps a captured skills model and stats pair as a two-argument composable call (Composer,
 * Integer) and forwards it to one of two SkillsViewKt functions. The variant fixed at construction
 * picks which one.
 */
package org.dortador.project.ui.skills;

import androidx.compose.runtime.Composer;

import functions.ComposeFunction2;

public final class SkillStatsContent implements ComposeFunction2 {
    public final int variant;
    public final SkillsModel $model;
    public final SkillStats $stats;

    public SkillStatsContent(SkillsModel skillsModel, SkillStats skillStats, int variant) {
        this.variant = variant;
        this.$model = skillsModel;
        this.$stats = skillStats;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int variant = this.variant;
        Composer composer = (Composer) p1;
        int intValue = ((Integer) p2).intValue();
        // Variant 0 draws the detail stats. Any other value, including negatives, falls through to
        // the summary call, and both receive the same incoming int.
        switch (variant) {
            case 0:
                return SkillsViewKt.showSkillDetailStats(this.$model, this.$stats, composer, intValue);
            default:
                return SkillsViewKt.showSkillDetailSummary(this.$model, this.$stats, composer, intValue);
        }
    }
}
