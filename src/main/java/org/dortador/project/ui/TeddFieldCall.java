/*
 * Captures every argument of a TeddField_btGqm4w call, including its leading and trailing slots,
 * placeholder, keyboard type and visual transformation. When invoke runs, it replays that call
 * with the composer it was given and the saved masks.
 */
package org.dortador.project.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.input.VisualTransformation;

public final class TeddFieldCall implements p4.o_2 {
    public final String value;
    public final String label;
    public final p4.l_2 onValueChange;
    public final Modifier modifier;
    public final int keyboardType;
    public final VisualTransformation visualTransformation;
    public final p4.o_2 leading;
    public final p4.o_2 trailing;
    public final String placeholder;
    public final int $$changed;
    /**
     * Default mask from the original call, passed through untouched, unlike $$changed.
     */
    public final int $$default;

    public TeddFieldCall(String value, String label, p4.l_2 onValueChange, Modifier modifier, int keyboardType, VisualTransformation visualTransformation, p4.o_2 leading, p4.o_2 trailing, String placeholder, int changed, int defaults) {
        this.value = value;
        this.label = label;
        this.onValueChange = onValueChange;
        this.modifier = modifier;
        this.keyboardType = keyboardType;
        this.visualTransformation = visualTransformation;
        this.leading = leading;
        this.trailing = trailing;
        this.placeholder = placeholder;
        this.$$changed = changed;
        this.$$default = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Setting the lowest bit turns a saved mask of 0 into 1 and leaves an odd mask such as 5
        // as it is; updateChangedFlags then adjusts the result for the new call.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        TeddFieldKt.TeddField_btGqm4w(this.value, this.label, this.onValueChange, this.modifier, this.keyboardType, this.visualTransformation, this.leading, this.trailing, this.placeholder, composer, updateChangedFlags, this.$$default);
        return z3.z.a;
    }
}
