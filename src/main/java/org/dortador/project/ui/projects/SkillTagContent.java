/*
 * Binds a skill, a remove callback and a changed mask, and on invoke redraws ProjectSkillTag with
 * the supplied Composer. Both branches make the same call, so classId does not affect the result.
 */
package org.dortador.project.ui.projects;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.valriza.db.Skill;

public final class SkillTagContent implements p4.o_2 {
    public final int classId;
    public final int $$changed;
    public final Skill $skill;
    public final p4.a_2 $onRemove;

    public SkillTagContent(Skill skill, p4.a_2 onRemove, int changed, int classId) {
        this.classId = classId;
        this.$skill = skill;
        this.$onRemove = onRemove;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int classId = this.classId;
        // The Composer cast and the Integer unboxing below run before the switch, so a bad p1 or a
        // null p2 throws whatever classId holds.
        Composer composer = (Composer) p1;
        ((Integer) p2).intValue();
        switch (classId) {
            case 0: {
                // OR-ing in 1 sets bit 0, so a stored 6 becomes 7, and updateChangedFlags derives
                // the forwarded mask.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                ProjectsExpandedPartsKt.ProjectSkillTag(this.$skill, this.$onRemove, composer, updateChangedFlags);
                return z3.z.a;
            }
            default: {
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                ProjectsExpandedPartsKt.ProjectSkillTag(this.$skill, this.$onRemove, composer, updateChangedFlags);
                return z3.z.a;
            }
        }
    }
}
