/*
 * Stores a label, a long value, two booleans, a value-change callback, a click callback and two
 * flag words. On invoke it replays FocusV2HelpersKt.renderActionMenuRow with them and the Composer
 * it receives. The second argument is only null-checked, and $$changed and $$default are handed
 * over exactly as stored.
 */
package org.dortador.project.ui.focus;

import androidx.compose.runtime.Composer;

public final class FocusV2Lambda implements p4.o_2 {

    public final int $$changed;
    public final int $$default;
    public final String $label;
    public final p4.a_2 $onClick;
    public final p4.o_2 $onValueChange;
    public final long $value;
    public final boolean $checked;
    public final boolean $enabled;

    public FocusV2Lambda(String label, long value, boolean checked, boolean enabled, p4.o_2 onValueChange, p4.a_2 onClick, int changed, int defaults) {
        this.$label = label;
        this.$value = value;
        this.$checked = checked;
        this.$enabled = enabled;
        this.$onValueChange = onValueChange;
        this.$onClick = onClick;
        this.$$changed = changed;
        this.$$default = defaults;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        ((Integer) p1).getClass();
        FocusV2HelpersKt.renderActionMenuRow(this.$label, this.$value, this.$checked, this.$enabled, this.$onValueChange, this.$onClick, (Composer) p0, this.$$changed, this.$$default);
        return z3.z.a;
    }
}
