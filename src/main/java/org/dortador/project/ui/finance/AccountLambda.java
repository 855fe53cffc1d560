/*
 * Holds an account, a weight and flags, and when invoked with a Composer draws one of two
 * threshold-alert composables for that account. Kind 0 picks the alert and any other kind picks
 * the banner.
 */
package org.dortador.project.ui.finance;

import androidx.compose.runtime.Composer;

import com.valriza.db.Finance_account;

import p4.o_2;
import z3.z;

public final class AccountLambda implements o_2 {
    public final Finance_account account;
    public final float weight;
    public final int flags;
    public final int kind;

    public AccountLambda(Finance_account account, float weight, int flags, int kind) {
        this.kind = kind;
        this.account = account;
        this.weight = weight;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        Finance_account account = this.account;
        // The changed argument is only type-checked by the cast. The flags stored at construction
        // are what reach the composable, unchanged.
        switch (this.kind) {
            case 0:
                FinanceTabsKt.showTxThresholdAlert(account, this.weight, composer, this.flags);
                return z.a;
            default:
                FinanceTabsKt.showTxThresholdAlertBanner(account, this.weight, composer, this.flags);
                return z.a;
        }
    }
}
