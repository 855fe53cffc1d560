/*
 * Forwards a flow-row content call to one of two SkillsViewKt tag functions, passing a captured
 * skill list and model. No variant parameter is taken: the constructor picks it from argument
 * order.
 */
package org.dortador.project.ui.skills;

import androidx.compose.foundation.layout.FlowRowScope;
import androidx.compose.runtime.Composer;

import java.util.List;

import functions.ComposableFunction3;

public final class SkillsFlowContent implements ComposableFunction3 {
    public final int variant;
    public final List $skills;
    public final SkillsModel $model;

    /**
     * Model-first order sets variant 0, which routes invoke to the tag list.
     */
    public SkillsFlowContent(SkillsModel skillsModel, List list) {
        this.variant = 0;
        this.$model = skillsModel;
        this.$skills = list;
    }

    /**
     * List-first order sets variant 1, which routes invoke to the detail tag row. Swapping the
     * arguments at a call site therefore changes which UI is drawn.
     */
    public SkillsFlowContent(List list, SkillsModel skillsModel) {
        this.variant = 1;
        this.$skills = list;
        this.$model = skillsModel;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        int variant = this.variant;
        FlowRowScope flowRowScope = (FlowRowScope) p1;
        Composer composer = (Composer) p2;
        int intValue = ((Integer) p3).intValue();
        // The incoming int is passed unchanged in both branches.
        switch (variant) {
            case 0:
                return SkillsViewKt.showSkillsTagList(this.$skills, this.$model, flowRowScope, composer, intValue);
            default:
                return SkillsViewKt.showSkillDetailTagRow(this.$skills, this.$model, flowRowScope, composer, intValue);
        }
    }
}
