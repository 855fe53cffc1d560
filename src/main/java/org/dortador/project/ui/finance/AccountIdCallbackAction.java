/*
 * Pairs a Finance_account with a one-argument callback so that invoking this object passes the
 * account's id to the callback and returns Unit. Every mode value, including ones outside 0 and 1,
 * takes the same path: read getId, then invoke onAccountId with it.
 */
package org.dortador.project.ui.finance;

import com.valriza.db.Finance_account;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class AccountIdCallbackAction implements Function0 {
    public final int mode;
    public final Function1 onAccountId;
    public final Finance_account account;

    public AccountIdCallbackAction(Function1 onAccountId, Finance_account account, int mode) {
        this.mode = mode;
        this.onAccountId = onAccountId;
        this.account = account;
    }

    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                // The id is read when invoke runs, not when the object is built.
                String id = this.account.getId();
                this.onAccountId.invoke(id);
                break;
            }
            case 1: {
                String id = this.account.getId();
                this.onAccountId.invoke(id);
                break;
            }
            default: {
                String id = this.account.getId();
                this.onAccountId.invoke(id);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
