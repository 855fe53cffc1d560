/*
 * Holds an AdminModel and stored Compose changed flags so AdminScreenKt can re-invoke one admin
 * screen section with a Composer. Kind 0 calls recomposeAdminContent, 1 calls
 * recomposeAdminDialogs and any other kind calls recomposeAdminHeader.
 */
package org.dortador.project.ui.admin;

import androidx.compose.runtime.Composer;

import p4.o_2;
import z3.z;

public final class AdminComposable implements o_2 {
    public final AdminModel model;

    // Selects which branch invoke() runs.
    public final int kind;

    public final int changedFlags;

    public AdminComposable(AdminModel adminModel, int changedFlags, int kind) {
        this.kind = kind;
        this.model = adminModel;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        z unitResult = z.a;
        ((Integer) changedArg).getClass();
        Composer composer = (Composer) composerArg;
        AdminModel adminModel = this.model;
        switch (kind) {
            case 0:
                AdminScreenKt.recomposeAdminContent(adminModel, composer, this.changedFlags);
                break;
            case 1:
                AdminScreenKt.recomposeAdminDialogs(adminModel, composer, this.changedFlags);
                break;
            default:
                AdminScreenKt.recomposeAdminHeader(adminModel, composer, this.changedFlags);
                break;
        }
        return unitResult;
    }
}
