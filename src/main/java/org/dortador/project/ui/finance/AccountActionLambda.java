/*
 * Binds an account, its model and a fixed mode so that a single no-argument invoke either marks
 * the account for editing or deletes it through the model.
 */
package org.dortador.project.ui.finance;

import com.valriza.db.Finance_account;

public final class AccountActionLambda implements p4.a_2 {
    public final FinanceModel model;
    public final Finance_account account;
    public final int mode;

    /**
     * No argument is checked here; a null model only fails once invoke runs.
     */
    public AccountActionLambda(FinanceModel model, Finance_account account, int mode) {
        this.mode = mode;
        this.model = model;
        this.account = account;
    }

    @Override
    public Object invoke() {
        // mode 0 opens the account for editing, any other mode deletes it
        switch (mode) {
            case 0:
                this.model.setEditingAccount(account);
                break;
            default:
                this.model.deleteAccount(account);
                break;
        }
        return z3.z.a;
    }
}
