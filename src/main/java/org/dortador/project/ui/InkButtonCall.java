/*
 * Replays one button call when Compose reinvokes this object: kind 0 goes to InkButton and every
 * other kind to InkGhostButton. Both paths pass the same captured value, click handler, modifier,
 * content and default mask, so only the target composable differs.
 */
package org.dortador.project.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class InkButtonCall implements p4.o_2 {
    public final int kind;
    public final String value;
    public final p4.a_2 onClick;
    public final Modifier modifier;
    public final p4.o_2 content;
    /**
     * Changed mask saved from the original call; invoke sets its lowest bit before reuse, so a
     * saved 6 is sent as 7 before updateChangedFlags adjusts it.
     */
    public final int $$changed;
    public final int $$default;

    public InkButtonCall(String value, p4.a_2 onClick, Modifier modifier, p4.o_2 content, int changed, int defaults, int kind) {
        this.kind = kind;
        this.value = value;
        this.onClick = onClick;
        this.modifier = modifier;
        this.content = content;
        this.$$changed = changed;
        this.$$default = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Any kind other than 0, not just 1, reaches the ghost button branch.
        switch (kind) {
            case 0:
                {
                    Composer composer = (Composer) composerArg;
                    ((Integer) changedArg).intValue();
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                    TeddInkBlockKt.InkButton(this.value, this.onClick, this.modifier, this.content, composer, updateChangedFlags, this.$$default);
                    break;
                }
            default:
                {
                    Composer composer = (Composer) composerArg;
                    ((Integer) changedArg).intValue();
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                    TeddInkBlockKt.InkGhostButton(this.value, this.onClick, this.modifier, this.content, composer, updateChangedFlags, this.$$default);
                    break;
                }
        }
        return z3.z.a;
    }
}
