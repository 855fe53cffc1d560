/*
 * Composable callback that redraws one part of the skills screen for the captured model, chosen by
 * kind: 0 the paste dialog, 1 the top bar, 2 the body, 3 the editor, 4 the import view, 5 the
 * conversion view and any other value the language view. Each branch ignores the call-time flags
 * and works out its flags from the captured value.
 */
package org.dortador.project.ui.skills;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import functions.ComposeFunction2;

import lang.UnitResult;

/**
 * Dialog and section content for SkillsModel. Every kind sets the force bit on the captured
 * flags before passing them on.
 */
public final class ParcoursDialogContent implements ComposeFunction2 {
    /**
     * Flags captured when the callback was built; they are the only flags the composables ever
     * receive from this class.
     */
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
        // Each branch unboxes changedArg only to discard it, so a non-Integer argument still fails
        // with ClassCastException before anything is drawn.
        switch (this.kind) {
            case 0:
                ((Integer) changedArg).intValue();
                // For example, changed 0 reaches updateChangedFlags as 1 and changed 6 reaches it
                // as 7, while a value that is already odd stays the same.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ParcoursSectionKt.ParcoursPasteDialog(this.skillsModel, (Composer) composerArg, updateChangedFlags);
                return UnitResult.INSTANCE;
            case 1:
                ((Integer) changedArg).intValue();
                SkillsViewKt.skillsTopBar(this.skillsModel, (Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return UnitResult.INSTANCE;
            case 2:
                ((Integer) changedArg).intValue();
                SkillsViewKt.skillsBody(this.skillsModel, (Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return UnitResult.INSTANCE;
            case 3:
                ((Integer) changedArg).intValue();
                SkillsViewKt.skillsEditor(this.skillsModel, (Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return UnitResult.INSTANCE;
            case 4:
                ((Integer) changedArg).intValue();
                SkillsViewKt.skillsImport(this.skillsModel, (Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return UnitResult.INSTANCE;
            case 5:
                ((Integer) changedArg).intValue();
                SkillsViewKt.skillsConversion(this.skillsModel, (Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return UnitResult.INSTANCE;
            // Any kind above 5, and any negative kind, ends up here.
            default:
                ((Integer) changedArg).intValue();
                SkillsViewKt.skillsLanguage(this.skillsModel, (Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return UnitResult.INSTANCE;
        }
    }
}
