/*
 * Binds a project health value, select and edit callbacks, a width, fill and track colors and two
 * masks, and on invoke redraws ProjectHealthStrip_jIwJxvA with the supplied Composer. There is no
 * classId, so every invoke makes the same call.
 */
package org.dortador.project.ui.projects;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ProjectHealthStripContent implements p4.o_2 {
    public final int $$changed;
    public final int $$changed1;
    public final int $fillColor;
    public final ProjectHealth $health;
    public final p4.l_2 $onEdit;
    public final p4.l_2 $onSelect;
    public final int $trackColor;
    public final float $width;

    public ProjectHealthStripContent(ProjectHealth health, p4.l_2 onSelect, p4.l_2 onEdit, float width, int fillColor, int trackColor, int changed, int changed1) {
        this.$health = health;
        this.$onSelect = onSelect;
        this.$onEdit = onEdit;
        this.$width = width;
        this.$fillColor = fillColor;
        this.$trackColor = trackColor;
        this.$$changed = changed;
        this.$$changed1 = changed1;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // p1 must be a Composer and p2 a non-null Integer, unboxed only.
        Composer composer = (Composer) p1;
        ((Integer) p2).intValue();
        // Bit 0 is set on the first mask before updateChangedFlags, so 2 becomes 3, while
        // $$changed1 goes out as stored.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        ProjectHealthKt.ProjectHealthStrip_jIwJxvA(this.$health, this.$onSelect, this.$onEdit, this.$width, this.$fillColor, this.$trackColor, composer, updateChangedFlags, this.$$changed1);
        return z3.z.a;
    }
}
