package org.dortador.project.ui.skills;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import functions.ComposeFunction2;

import lang.UnitResult;

/**
 * Dialog and section content for SkillsModel. Only kind 0 adjusts flags; kinds 1 to 5 and the
 * default pass the captured flags unchanged.
 */
public final class ParcoursDialogContent implements ComposeFunction2 {
    public final int changed;
    public final int kind;
    public final SkillsModel skillsModel;

    public ParcoursDialogContent(SkillsModel skillsModel, int changed, int kind) {
        this.kind = kind;
        this.skillsModel = skillsModel;
        this.changed = changed;
    }

    @Override // functions.ComposeFunction2
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0:
                ((Integer) changedArg).intValue();
                // The lowest bit is set before updateChangedFlags, so changed 0 becomes 1, and
                // Compose recomposes the dialog instead of skipping it.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ParcoursSectionKt.ParcoursPasteDialog(this.skillsModel, (Composer) composerArg, updateChangedFlags);
                return UnitResult.INSTANCE;
            case 1:
                SkillsViewKt.skillsTopBar(this.skillsModel, (Composer) composerArg, this.changed);
                return UnitResult.INSTANCE;
            case 2:
                SkillsViewKt.skillsBody(this.skillsModel, (Composer) composerArg, this.changed);
                return UnitResult.INSTANCE;
            case 3:
                SkillsViewKt.skillsEditor(this.skillsModel, (Composer) composerArg, this.changed);
                return UnitResult.INSTANCE;
            case 4:
                SkillsViewKt.skillsImport(this.skillsModel, (Composer) composerArg, this.changed);
                return UnitResult.INSTANCE;
            case 5:
                SkillsViewKt.skillsConversion(this.skillsModel, (Composer) composerArg, this.changed);
                return UnitResult.INSTANCE;
            // Any kind above 5 renders the language view.
            default:
                SkillsViewKt.skillsLanguage(this.skillsModel, (Composer) composerArg, this.changed);
                return UnitResult.INSTANCE;
        }
    }
}
