/*
 * Wraps the compact finance hero and quick-add slots. Both constructors take the same
 * FinanceModel, Finance_account and MutableState, and only their parameter order sets the mode: 0
 * calls invokeCompactHero and 1 calls invokeCompactQuickAdd.
 */
package org.dortador.project.ui.finance;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import com.valriza.db.Finance_account;

public final class FinanceScreenSlot implements p4.o_2 {
    public final int mode;
    public final FinanceModel model;
    public final Finance_account account;
    public final MutableState state;

    public FinanceScreenSlot(FinanceModel model, Finance_account account, MutableState state) {
        this.mode = 0;
        this.model = model;
        this.account = account;
        this.state = state;
    }

    @Override // p4.o_2
    public final Object invoke(Object composerArg, Object changedArg) {
        int mode = this.mode;
        MutableState mutableState = this.state;
        Finance_account finance_account = this.account;
        FinanceModel financeModel = this.model;
        // Both callees receive the account before the model, whichever constructor ran.
        switch (mode) {
            case 0:
                return FinanceScreenKt.invokeCompactHero(finance_account, financeModel, mutableState, (Composer) composerArg, ((Integer) changedArg).intValue());
            default:
                return FinanceScreenKt.invokeCompactQuickAdd(finance_account, financeModel, mutableState, (Composer) composerArg, ((Integer) changedArg).intValue());
        }
    }

    /**
     * Mode 1 is chosen purely by putting the account first. Swapping the argument order at a call
     * site switches which slot is rendered.
     */
    public FinanceScreenSlot(Finance_account account, FinanceModel model, MutableState state) {
        this.mode = 1;
        this.account = account;
        this.model = model;
        this.state = state;
    }
}
