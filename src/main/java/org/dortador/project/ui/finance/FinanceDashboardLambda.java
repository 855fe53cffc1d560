/*
 * Captures every argument of updateDashStat and replays the call when invoked with a Composer,
 * returning z.a.
 */
package org.dortador.project.ui.finance;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import p4.o_2;
import z3.z;

public final class FinanceDashboardLambda implements o_2 {
    public final String title;
    public final long amount;
    public final long limit;
    public final String subtitle;
    public final boolean enabled;
    public final Modifier modifier;
    public final int changedFlags;
    public final int defaultFlags;

    /**
     * Stores every argument as given with no checks, so null values reach updateDashStat
     * unchanged.
     */
    public FinanceDashboardLambda(String title, long amount, long limit, String subtitle, boolean enabled, Modifier modifier, int changedFlags, int defaultFlags) {
        this.title = title;
        this.amount = amount;
        this.limit = limit;
        this.subtitle = subtitle;
        this.enabled = enabled;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // The incoming changed value is unboxed but discarded. changedFlags and defaultFlags from
        // construction go through as they are, with no updateChangedFlags step, and composer sits
        // between modifier and the two flag ints.
        FinanceDashboardKt.updateDashStat(this.title, this.amount, this.limit, this.subtitle, this.enabled, this.modifier, composer, this.changedFlags, this.defaultFlags);
        return z.a;
    }
}
