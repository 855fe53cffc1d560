/*
 * Composable callback whose two Object fields change meaning with kind. Kind 0 renders a paste
 * field from a FocusRequester and a MutableState. Kind 1 renders a task item from a Task and inner
 * content. Kind 2, or any other value, renders a skill item from a SkillStats and a select
 * emitter.
 */
package org.dortador.project.ui.skills;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusRequester;

import com.valriza.db.Task;

import functions.ComposeFunction2;
import functions.ResultEmitter;

public final class SkillsSectionContent implements ComposeFunction2 {
    public final int kind;
    public final Object primary;
    public final Object secondary;
    public final SkillsModel skillsModel;

    /**
     * General constructor: the caller must choose a kind that matches the types of primary and
     * secondary, or invoke fails with ClassCastException.
     */
    public SkillsSectionContent(Object primary, Object secondary, SkillsModel skillsModel, int kind) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
        this.skillsModel = skillsModel;
    }

    @Override // functions.ComposeFunction2
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0:
                return ParcoursSectionKt.pasteFieldContent((FocusRequester) this.primary, (MutableState) this.secondary, this.skillsModel, (Composer) composerArg, ((Integer) changedArg).intValue());
            case 1:
                // The roles swap in this branch: the task is held in secondary and the content in
                // primary.
                return ParcoursSectionKt.taskItemContent((Task) this.secondary, this.skillsModel, (ComposeFunction2) this.primary, (Composer) composerArg, ((Integer) changedArg).intValue());
            default:
                return SkillsViewKt.skillItemContent((SkillStats) this.primary, this.skillsModel, (ResultEmitter) this.secondary, (Composer) composerArg, ((Integer) changedArg).intValue());
        }
    }

    /**
     * Sets kind 2, so primary and secondary hold the types that the default branch casts them to.
     */
    public SkillsSectionContent(SkillStats skillStats, SkillsModel skillsModel, ResultEmitter onSelect) {
        this.kind = 2;
        this.primary = skillStats;
        this.skillsModel = skillsModel;
        this.secondary = onSelect;
    }
}
