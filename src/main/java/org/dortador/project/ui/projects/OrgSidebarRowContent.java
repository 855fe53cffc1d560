/*
 * Holds one organization row's data, namely the organization, a long text color, a selection flag,
 * a depth, click and secondary-click callbacks and two masks, and on invoke redraws
 * OrgSidebarRow_OadGlvw with the supplied Composer. With no classId, every invoke makes the same
 * call.
 */
package org.dortador.project.ui.projects;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.valriza.db.Organization;

public final class OrgSidebarRowContent implements p4.o_2 {
    public final int $$changed;
    public final int $$changed1;
    public final int $depth;
    public final Organization $organization;
    public final p4.a_2 $onClick;
    public final p4.a_2 $onSecondaryClick;
    public final boolean $selected;
    public final long $textColor;

    public OrgSidebarRowContent(Organization organization, long textColor, boolean selected, int depth, p4.a_2 onClick, p4.a_2 onSecondaryClick, int changed, int changed1) {
        this.$organization = organization;
        this.$textColor = textColor;
        this.$selected = selected;
        this.$depth = depth;
        this.$onClick = onClick;
        this.$onSecondaryClick = onSecondaryClick;
        this.$$changed = changed;
        this.$$changed1 = changed1;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // p2 must be a non-null Integer, since it is unboxed before being dropped.
        Composer composer = (Composer) p1;
        ((Integer) p2).intValue();
        // Only the first mask gets bit 0 set and passes through updateChangedFlags, so a stored 0
        // goes out as updateChangedFlags(1); $$changed1 is forwarded as stored.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        ProjectsExpandedPartsKt.OrgSidebarRow_OadGlvw(this.$organization, this.$textColor, this.$selected, this.$depth, this.$onClick, this.$onSecondaryClick, composer, updateChangedFlags, this.$$changed1);
        return z3.z.a;
    }
}
