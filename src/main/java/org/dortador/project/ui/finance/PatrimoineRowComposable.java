/*
 * Compose function object that draws a card from two long values, a label, a highlight flag and a
 * modifier. Mode 0 calls PatrimoineTabKt.showNetWorthCard and any other mode calls showGainCard.
 * Both calls receive the same arguments in the same order, with changed and flags forwarded
 * unchanged.
 */
package org.dortador.project.ui.finance;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PatrimoineRowComposable implements Function2 {
    public final int mode;
    public final long amount;
    public final long total;
    public final String label;
    public final boolean highlighted;
    public final Modifier modifier;
    public final int changed;
    public final int flags;

    public PatrimoineRowComposable(long amount, long total, String label, boolean highlighted, Modifier modifier, int changed, int flags, int mode) {
        this.mode = mode;
        this.amount = amount;
        this.total = total;
        this.label = label;
        this.highlighted = highlighted;
        this.modifier = modifier;
        this.changed = changed;
        this.flags = flags;
    }

    public final Object invoke(Object composer, Object changedArg) {
        switch (this.mode) {
            case 0: {
                ((Number)changedArg).intValue();
                // amount comes before total in both calls; swapping the two long constructor
                // arguments still compiles but swaps them here as well.
                PatrimoineTabKt.showNetWorthCard(this.amount, this.total, this.label, this.highlighted, this.modifier, (Composer)composer, this.changed, this.flags);
                return Unit.INSTANCE;
            }
            default: {
                ((Number)changedArg).intValue();
                PatrimoineTabKt.showGainCard(this.amount, this.total, this.label, this.highlighted, this.modifier, (Composer)composer, this.changed, this.flags);
                return Unit.INSTANCE;
            }
        }
    }
}
