/*
 * Replays one of three SkillsViewKt sections with a stored model, editor emitter and changed value
 * whenever it is called with a Composer. The incoming int is unboxed and dropped, and each branch
 * returns the unit instance.
 */
package org.dortador.project.ui.skills;

import androidx.compose.runtime.Composer;

import functions.ComposeFunction2;
import functions.ResultEmitter;

import unit.UnitResult;

public final class SkillsSectionContent2 implements ComposeFunction2 {
    public final int variant;
    public final SkillsModel $model;
    public final ResultEmitter $onOpenEditor;
    public final int $$changed;

    public SkillsSectionContent2(SkillsModel skillsModel, ResultEmitter resultEmitter, int changed, int variant) {
        this.variant = variant;
        this.$model = skillsModel;
        this.$onOpenEditor = resultEmitter;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int variant = this.variant;
        Composer composer = (Composer) p1;
        ((Integer) p2).intValue();
        // Unlike SkillsOverviewContent2, the stored $$changed reaches the callee exactly as
        // constructed, without setting bit 0 or calling updateChangedFlags. A value of 6 arrives
        // as 6.
        switch (variant) {
            case 0:
                SkillsViewKt.showSkillsHeaderRow(this.$model, this.$onOpenEditor, composer, this.$$changed);
                return UnitResult.INSTANCE;
            case 1:
                SkillsViewKt.showArchivedSection(this.$model, this.$onOpenEditor, composer, this.$$changed);
                return UnitResult.INSTANCE;
            default:
                SkillsViewKt.ArchivedSectionRestart(this.$model, this.$onOpenEditor, composer, this.$$changed);
                return UnitResult.INSTANCE;
        }
    }
}
