/*
 * Runs one argument-free state change on an AdminModel, chosen by kind. The changes are clearing
 * the form, reloading, dismissing a delete, revoke or unpublish prompt, entering or leaving create
 * mode, and clearing the quota target. Every case returns at once with the same z.a value.
 */
package org.dortador.project.ui.admin;

import p4.a_2;
import z3.z;

public final class AdminResetAction implements a_2 {
    // Selects which branch invoke() runs.
    public final int kind;
    public final AdminModel model;

    public AdminResetAction(AdminModel adminModel, int kind) {
        this.kind = kind;
        this.model = adminModel;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        z unitResult = z.a;
        AdminModel adminModel = this.model;
        switch (kind) {
            case 0: {
                String notFound = AdminPublishKt.NOT_FOUND;
                // Kinds 0 and 1 behave the same way: each sets the form to null.
                adminModel.setForm(null);
                return unitResult;
            }
            case 1: {
                String notFound = AdminPublishKt.NOT_FOUND;
                adminModel.setForm(null);
                return unitResult;
            }
            case 2:
                adminModel.load();
                return unitResult;
            case 3:
                adminModel.setConfirmDelete(null);
                return unitResult;
            case 4:
                // Entering create mode also clears the form error and the quota target. This is
                // the reverse of AccountAction kind 1, which sets a quota target and leaves create
                // mode.
                adminModel.setCreating(true);
                adminModel.setFormError(null);
                adminModel.setQuotaOf(null);
                return unitResult;
            case 5:
                adminModel.setQuotaOf(null);
                return unitResult;
            case 6:
                adminModel.setCreating(false);
                return unitResult;
            case 7:
                adminModel.setConfirmRevoke(null);
                return unitResult;
            // Every kind above 7, and any negative kind, clears the pending unpublish
            // confirmation.
            default:
                adminModel.setConfirmUnpublish(null);
                return unitResult;
        }
    }
}
