/*
 * Acts on one Finance_transaction through a FinanceModel when invoked: mode 0 passes it to
 * setConfirmDeleteTx, and any other mode passes it straight to deleteTx.
 */
package org.dortador.project.ui.finance;

import com.valriza.db.Finance_transaction;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TransactionDeleteAction implements Function0 {
    public final int mode;
    public final FinanceModel model;
    public final Finance_transaction transaction;

    public TransactionDeleteAction(FinanceModel model, Finance_transaction transaction, int mode) {
        this.mode = mode;
        this.model = model;
        this.transaction = transaction;
    }

    public final Object invoke() {
        switch (this.mode) {
            case 0:
                this.model.setConfirmDeleteTx(this.transaction);
                break;
            default:
                // Any nonzero mode, negative values included, reaches deleteTx without going
                // through setConfirmDeleteTx.
                this.model.deleteTx(this.transaction);
                break;
        }
        return Unit.INSTANCE;
    }
}
