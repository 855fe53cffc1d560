/*
 * Composable slot content for a task: kind 0 fills a ColumnScope and any other kind a
 * FlowRowScope, both with the captured content, task and model.
 */
package org.dortador.project.ui.skills;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.FlowRowScope;
import androidx.compose.runtime.Composer;

import com.valriza.db.Task;

import functions.ComposableFunction3;
import functions.ComposeFunction2;

public final class ParcoursColumnContent implements ComposableFunction3 {
    public final int kind;
    public final ComposeFunction2 content;
    public final Task task;
    public final SkillsModel skillsModel;

    public ParcoursColumnContent(ComposeFunction2 content, Task task, SkillsModel skillsModel, int kind) {
        this.kind = kind;
        this.content = content;
        this.task = task;
        this.skillsModel = skillsModel;
    }

    @Override // functions.ComposableFunction3
    public final Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
        // The scope argument is cast according to kind, so the caller's layout must match or a
        // ClassCastException follows. The call-time flags are forwarded, and the ParcoursSectionKt
        // result is returned unchanged.
        switch (this.kind) {
            case 0:
                return ParcoursSectionKt.taskColumnContent(this.content, this.task, this.skillsModel, (ColumnScope) scopeArg, (Composer) composerArg, ((Integer) changedArg).intValue());
            default:
                return ParcoursSectionKt.taskFlowRowContent(this.content, this.task, this.skillsModel, (FlowRowScope) scopeArg, (Composer) composerArg, ((Integer) changedArg).intValue());
        }
    }
}
