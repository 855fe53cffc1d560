/*
 * Composable callback for one text element in the skills screen: kind 0 renders an input field and
 * any other kind a label. Each receives the same captured text, the onChange emitter and the
 * call-time flags, and the composable's result is returned as this callback's result.
 */
package org.dortador.project.ui.skills;

import androidx.compose.runtime.Composer;

import functions.ComposeFunction2;
import functions.ResultEmitter;

public final class ParcoursTextContent implements ComposeFunction2 {
    public final int kind;
    public final String text;
    public final ResultEmitter onChange;

    public ParcoursTextContent(String text, ResultEmitter onChange, int kind) {
        this.kind = kind;
        this.text = text;
        this.onChange = onChange;
    }

    @Override // functions.ComposeFunction2
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        String text = this.text;
        Composer composer = (Composer) composerArg;
        int intValue = ((Integer) changedArg).intValue();
        switch (kind) {
            case 0:
                return ParcoursSectionKt.textInputContent(text, this.onChange, composer, intValue);
            default:
                return ParcoursSectionKt.textLabelContent(text, this.onChange, composer, intValue);
        }
    }
}
