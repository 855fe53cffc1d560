/*
 * Replays FocusComponentsKt.FocusSnackbar_ziNgDLE with a captured text and float and the Composer
 * passed to invoke. Both $r8$classId branches are identical, so instances built with different ids
 * behave the same. Each branch also reads FocusComponentsKt.zeroWidthModifier into a local that is
 * not passed to the call.
 */
package org.dortador.project.ui.focus;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class FocusSnackbarLambda implements p4.o_2 {

    public final float $$dirty1;
    public final int $$changed;
    public final int $r8$classId;
    public final String $text;

    public FocusSnackbarLambda(String text, float value, int changed, int classId) {
        this.$r8$classId = classId;
        this.$text = text;
        this.$$dirty1 = value;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        z3.z unitResult = z3.z.a;
        switch (this.$r8$classId) {
            case 0:
                {
                    String text = this.$text;
                    float value = this.$$dirty1;
                    ((Number) p1).intValue();
                    Modifier mod = FocusComponentsKt.zeroWidthModifier;
                    // Flags are passed with bit 0 set, so a captured 0 reaches the snackbar as
                    // updateChangedFlags(1). The integer from invoke only has to be a Number.
                    FocusComponentsKt.FocusSnackbar_ziNgDLE(text, value, (Composer) p0, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                    return unitResult;
                }
            default:
                {
                    String text = this.$text;
                    float value = this.$$dirty1;
                    ((Number) p1).intValue();
                    Modifier mod = FocusComponentsKt.zeroWidthModifier;
                    FocusComponentsKt.FocusSnackbar_ziNgDLE(text, value, (Composer) p0, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                    return unitResult;
                }
        }
    }
}
