/*
 * Wraps one account action on an AdminModel so it can be stored and run later with no arguments.
 * The constructor fixes the model, the account and a kind code. invoke() maps kind 0 to delete, 1
 * to setting the quota target, 2 and 3 to confirm prompts, and any other value to revoke.
 */
package org.dortador.project.ui.admin;

import org.dortador.project.server.ServerAccount;

import p4.a_2;
import z3.z;

public final class AccountAction implements a_2 {
    // Selects which branch invoke() runs.
    public final int kind;
    public final AdminModel model;
    public final ServerAccount account;

    public AccountAction(AdminModel adminModel, ServerAccount serverAccount, int kind) {
        this.kind = kind;
        this.model = adminModel;
        this.account = serverAccount;
    }

    @Override
    public final Object invoke() {
        z unitResult;
        switch (this.kind) {
            case 0:
                this.model.delete(this.account);
                unitResult = z.a;
                break;
            case 1:
                ServerAccount account = this.account;
                AdminModel adminModel = this.model;
                // The account becomes the quota target while create mode and any earlier form
                // error are reset. AdminResetAction kind 4 does the reverse: it turns create mode
                // on and clears the quota target.
                adminModel.setQuotaOf(account);
                adminModel.setCreating(false);
                adminModel.setFormError(null);
                unitResult = z.a;
                break;
            case 2:
                this.model.setConfirmRevoke(this.account);
                unitResult = z.a;
                break;
            case 3:
                this.model.setConfirmDelete(this.account);
                unitResult = z.a;
                break;
            default:
                this.model.revoke(this.account);
                unitResult = z.a;
                break;
        }
        return unitResult;
    }
}
