/*
 * Re-invokes SkillsOverview with the model, open emitter, modifier and default mask captured at
 * construction, which lets the overview be redrawn later through a plain (Composer, Integer) call.
 * The int argument is unboxed but not passed on; the stored changed value goes to the callee
 * instead.
 */
package org.dortador.project.ui.skills;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import functions.ComposeFunction2;
import functions.ResultEmitter;

import unit.UnitResult;

public final class SkillsOverviewContent2 implements ComposeFunction2 {
    public final int variant;
    public final SkillsModel $model;
    public final ResultEmitter $onOpen;
    public final int $$changed;
    public final int $$default;
    public final Modifier $modifier;

    public SkillsOverviewContent2(SkillsModel model, ResultEmitter resultEmitter, Modifier modifier, int changed, int defaultMask, int variant) {
        this.variant = variant;
        this.$model = model;
        this.$onOpen = resultEmitter;
        this.$modifier = modifier;
        this.$$changed = changed;
        this.$$default = defaultMask;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int variant = this.variant;
        Composer composer = (Composer) p1;
        ((Integer) p2).intValue();
        int updateChangedFlags;
        // Both branches make the same call, so for now the variant has no effect on what is drawn.
        switch (variant) {
            case 0:
                // Bit 0 is set before normalizing. A stored $$changed of 6 becomes 7, then goes
                // through updateChangedFlags; $$default goes through unchanged.
                updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                SkillsOverviewKt.SkillsOverview(this.$model, this.$onOpen, this.$modifier, composer, updateChangedFlags, this.$$default);
                return UnitResult.INSTANCE;
            default:
                updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                SkillsOverviewKt.SkillsOverview(this.$model, this.$onOpen, this.$modifier, composer, updateChangedFlags, this.$$default);
                return UnitResult.INSTANCE;
        }
    }
}
