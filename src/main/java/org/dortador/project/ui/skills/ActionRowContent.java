/*
 * Composable callback for a task's action row. Kind 0 calls ActionRow again with the captured
 * task, model and content, and any other kind renders actionRowContent with the same values.
 */
package org.dortador.project.ui.skills;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.valriza.db.Task;

import functions.ComposeFunction2;

import lang.UnitResult;

public final class ActionRowContent implements ComposeFunction2 {
    public final int changed;
    public final int kind;
    public final ComposeFunction2 content;
    public final Task task;
    public final SkillsModel skillsModel;

    public ActionRowContent(Task task, SkillsModel skillsModel, ComposeFunction2 content, int changed, int kind) {
        this.kind = kind;
        this.task = task;
        this.skillsModel = skillsModel;
        this.content = content;
        this.changed = changed;
    }

    @Override // functions.ComposeFunction2
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        switch (kind) {
            case 0:
                // For kind 0, the low bit is set before updateChangedFlags, so ActionRow runs
                // again even when its inputs look unchanged; for example, changed 2 becomes 3. The
                // default branch passes changed as it is.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ParcoursSectionKt.ActionRow(this.task, this.skillsModel, this.content, composer, updateChangedFlags);
                return UnitResult.INSTANCE;
            default:
                ParcoursSectionKt.actionRowContent(this.task, this.skillsModel, this.content, composer, this.changed);
                return UnitResult.INSTANCE;
        }
    }
}
