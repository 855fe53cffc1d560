/*
 * Forwards a two-argument composable call to an item taking a title, subtitle, long amount and
 * modifier, choosing by mode between the all-transactions summary and the today stat item. Only
 * the first argument is used, as the Composer; the changed and default flags come from the values
 * captured at construction, not from the call.
 */
package org.dortador.project.ui.finance;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import org.dortador.project.ui.today.TodayPartsKt;

public final class ScreenContentLambda implements p4.o_2 {
    public final String title;
    public final String subtitle;
    /**
     * Kept as a long and passed to either target without conversion.
     */
    public final long amount;
    public final Modifier modifier;
    public final int changed;
    public final int defaults;
    public final int mode;

    public ScreenContentLambda(String title, String subtitle, long amount, Modifier modifier, int changed, int defaults, int mode) {
        this.mode = mode;
        this.title = title;
        this.subtitle = subtitle;
        this.amount = amount;
        this.modifier = modifier;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // mode 0 renders the all-transactions summary item, any other mode the today stat item
        switch (mode) {
            case 0:
                AllTransactionsScreenKt.summaryItem(title, subtitle, amount, modifier, (Composer) obj, changed, defaults);
                break;
            default:
                TodayPartsKt.statItem(title, subtitle, amount, modifier, (Composer) obj, changed, defaults);
                break;
        }
        return z3.z.a;
    }
}
