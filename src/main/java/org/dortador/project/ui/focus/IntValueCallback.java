/*
 * Zero-argument callback that boxes the captured $$dirty value as an Integer and passes it to
 * $onValueChange, so an instance built with 3 always reports 3. Every $r8$classId branch makes the
 * same call; id 1 also reads FocusComponentsKt.zeroWidthModifier into a local.
 */
package org.dortador.project.ui.focus;

import androidx.compose.ui.Modifier;

public final class IntValueCallback implements p4.a_2 {

    public final int $$dirty;
    public final p4.l_2 $onValueChange;
    public final int $r8$classId;

    public IntValueCallback(int value, int classId, p4.l_2 onValueChange) {
        this.$r8$classId = classId;
        this.$onValueChange = onValueChange;
        this.$$dirty = value;
    }

    @Override
    public final Object invoke() {
        z3.z unitResult = z3.z.a;
        int v = this.$$dirty;
        p4.l_2 onValueChange = this.$onValueChange;
        switch (this.$r8$classId) {
            case 0:
                onValueChange.invoke(Integer.valueOf(v));
                return unitResult;
            case 1:
                Modifier mod = FocusComponentsKt.zeroWidthModifier;
                onValueChange.invoke(Integer.valueOf(v));
                return unitResult;
            default:
                onValueChange.invoke(Integer.valueOf(v));
                return unitResult;
        }
    }
}
