/*
 * Composable callback for one skill section, built from stats, the model, an enabled flag, a
 * select emitter and inner content. Kinds 0 and 1 both run ParcoursSection again with forced
 * flags. Any other kind draws skillItem from SkillsViewKt with the captured flags unchanged.
 */
package org.dortador.project.ui.skills;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import functions.ComposeFunction2;
import functions.ResultEmitter;

import lang.UnitResult;

public final class ParcoursSectionContent implements ComposeFunction2 {
    /**
     * Flags captured at construction. The call-time flags are unboxed in kinds 0 and 1 and never
     * read by the default branch.
     */
    public final int changed;
    public final int kind;
    public final boolean enabled;
    public final ResultEmitter onSelect;
    public final ComposeFunction2 content;
    public final SkillStats skillStats;
    public final SkillsModel skillsModel;

    public ParcoursSectionContent(SkillStats skillStats, SkillsModel skillsModel, boolean enabled, ResultEmitter onSelect, ComposeFunction2 content, int changed, int kind) {
        this.kind = kind;
        this.skillStats = skillStats;
        this.skillsModel = skillsModel;
        this.enabled = enabled;
        this.onSelect = onSelect;
        this.content = content;
        this.changed = changed;
    }

    @Override // functions.ComposeFunction2
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0:
                ((Integer) changedArg).intValue();
                // Setting the low bit before updateChangedFlags makes ParcoursSection run again
                // even if its inputs compare equal; for example, changed 4 becomes 5.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ParcoursSectionKt.ParcoursSection(this.skillStats, this.skillsModel, this.enabled, this.onSelect, this.content, (Composer) composerArg, updateChangedFlags);
                return UnitResult.INSTANCE;
            case 1:
                ((Integer) changedArg).intValue();
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ParcoursSectionKt.ParcoursSection(this.skillStats, this.skillsModel, this.enabled, this.onSelect, this.content, (Composer) composerArg, updateChangedFlags2);
                return UnitResult.INSTANCE;
            // Unlike the first two branches, no bit is set here, and changed reaches skillItem as
            // given.
            default:
                SkillsViewKt.skillItem(this.skillStats, this.skillsModel, this.enabled, this.onSelect, this.content, (Composer) composerArg, this.changed);
                return UnitResult.INSTANCE;
        }
    }
}
