/*
 * Wraps a Skill and an optional l_2 callback as a no-argument action that passes skill.getId() to
 * the callback and returns z.a.
 */
package org.dortador.project.ui.objectives;

import com.valriza.db.Skill;

import java.util.List;

import p4.a_2;
import p4.l_2;

import z3.z;

public final class SkillIdCallback implements a_2 {
    public final int kind;
    public final l_2 onSelect;
    public final Skill skill;

    public SkillIdCallback(l_2 callback, Skill skill, int i) {
        this.kind = i;
        this.onSelect = callback;
        this.skill = skill;
    }

    @Override // p4.a_2
    public final Object invoke() {
        int i = this.kind;
        z result = z.a;
        Skill skill = this.skill;
        l_2 callback = this.onSelect;
        // Kind 1 calls the callback directly, so it needs a non-null callback, and it also reads
        // ObjectiveEditorKt.defaultMicroTasks first. Every other kind skips the call when the
        // callback is null.
        switch (i) {
            case 0:
                if (callback != null) {
                    callback.invoke(skill.getId());
                }
                return result;
            case 1:
                List defaults = ObjectiveEditorKt.defaultMicroTasks;
                callback.invoke(skill.getId());
                return result;
            default:
                if (callback != null) {
                    callback.invoke(skill.getId());
                }
                return result;
        }
    }
}
