/*
 * Turns a no-argument invoke into a call of onSelect with a nullable Integer built from the stored
 * int and the selected flag: value 30 gives 30 when unselected and null when selected.
 */
package org.dortador.project.ui;

import java.util.List;

public final class NullableIntCallback implements p4.a_2 {
    public final p4.l_2 onSelect;
    public final boolean selected;
    public final int value;

    public NullableIntCallback(int value, boolean selected, p4.l_2 onSelect) {
        this.onSelect = onSelect;
        this.selected = selected;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        List options = TeddDurationChipsKt.durationOptions;
        // Selecting the already selected value clears it.
        Integer integer = selected ? null : Integer.valueOf(value);
        onSelect.invoke(integer);
        return z3.z.a;
    }
}
