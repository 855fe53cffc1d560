/*
 * Defers a text-field call built from text, an onChange callback and a hint. Kind 0 goes to the
 * add-transaction text field and any other kind goes to the list-edit small text field.
 */
package org.dortador.project.ui.finance;

import androidx.compose.runtime.Composer;

import p4.l_2;
import p4.o_2;
import z3.z;

public final class PanelLambda implements o_2 {
    public final String text;
    public final l_2 onChange;
    public final String hint;
    public final int flags;
    public final int kind;

    public PanelLambda(String text, l_2 onChange, String hint, int flags, int kind) {
        this.kind = kind;
        this.text = text;
        this.onChange = onChange;
        this.hint = hint;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // The changed value is unboxed only for its type check. The flags captured at construction
        // are forwarded without updateChangedFlags.
        switch (this.kind) {
            case 0:
                AddTransactionPanelKt.showTextField(this.text, this.onChange, this.hint, composer, this.flags);
                return z.a;
            default:
                ListEditPanelKt.SmallTextFieldRecompose(this.text, this.onChange, this.hint, composer, this.flags);
                return z.a;
        }
    }
}
