/*
 * Replays FocusV2HelpersKt.ItemMinutesTag_a5Y__hM with a nullable minutes value, a logs flag, a
 * millisecond timestamp and the flag words, drawing into the Composer given to invoke. Both
 * $r8$classId branches make the same call. $minutes is a boxed Integer, so a null is stored and
 * passed through as is.
 */
package org.dortador.project.ui.focus;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ItemMinutesTagLambda implements p4.o_2 {

    public final int $$changed;
    public final int $$default;
    public final boolean $hasLogs;
    public final Integer $minutes;
    public final int $r8$classId;
    public final long $startBdnfMs;

    public ItemMinutesTagLambda(Integer minutes, boolean hasLogs, long startBdnfMs, int changed, int defaults, int classId) {
        this.$r8$classId = classId;
        this.$minutes = minutes;
        this.$hasLogs = hasLogs;
        this.$startBdnfMs = startBdnfMs;
        this.$$changed = changed;
        this.$$default = defaults;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (this.$r8$classId) {
            case 0:
                ((Integer) p1).intValue();
                // Bit 0 is set on the stored flags, so 16 becomes updateChangedFlags(17);
                // $$default is passed unchanged.
                FocusV2HelpersKt.ItemMinutesTag_a5Y__hM(this.$minutes, this.$hasLogs, this.$startBdnfMs, (Composer) p0, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), this.$$default);
                break;
            default:
                ((Integer) p1).intValue();
                FocusV2HelpersKt.ItemMinutesTag_a5Y__hM(this.$minutes, this.$hasLogs, this.$startBdnfMs, (Composer) p0, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), this.$$default);
                break;
        }
        return z3.z.a;
    }
}
