/*
 * Sends the id of a captured Skill to the onSelect callback when invoked, then returns z.a. The id
 * is read from the skill at invoke time, and both mode values lead to the same call.
 */
package org.dortador.project.ui.projects;

import com.valriza.db.Skill;

import p4.a_2;
import p4.l_2;
import z3.z;

public final class SkillSelectAction implements a_2 {
    public final int mode;

    public final l_2 onSelect;
    public final Skill skill;

    public SkillSelectAction(l_2 onSelect, Skill skill, int mode) {
        this.mode = mode;
        this.onSelect = onSelect;
        this.skill = skill;
    }

        @Override
        public final Object invoke() {
            l_2 resultEmitter = this.onSelect;
            Skill skill = this.skill;
            // Read before the switch, so getId runs once per invocation in either mode.
            String id = skill.getId();
            z unitResult = z.a;
            switch (mode) {
                case 0: {
                    resultEmitter.invoke(id);
                    return unitResult;
                }
                default: {
                    resultEmitter.invoke(id);
                    return unitResult;
                }
            }
        }
    }
