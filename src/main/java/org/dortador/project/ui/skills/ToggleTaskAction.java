/*
 * Click callback that calls toggleTask on the skills model with the captured task. All three
 * branches make the same call, so kind does not change the outcome. Each invoke calls toggleTask
 * again with that same task object, which was captured at construction.
 */
package org.dortador.project.ui.skills;

import com.valriza.db.Task;

import functions.ActionCallback;

import lang.UnitResult;

public final class ToggleTaskAction implements ActionCallback {
    public final int kind;
    public final SkillsModel skillsModel;
    public final Task task;

    public ToggleTaskAction(SkillsModel skillsModel, Task task, int kind) {
        this.kind = kind;
        this.skillsModel = skillsModel;
        this.task = task;
    }

    @Override // functions.ActionCallback
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.skillsModel.toggleTask(this.task);
                return UnitResult.INSTANCE;
            case 1:
                this.skillsModel.toggleTask(this.task);
                return UnitResult.INSTANCE;
            default:
                this.skillsModel.toggleTask(this.task);
                return UnitResult.INSTANCE;
        }
    }
}
