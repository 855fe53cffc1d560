/*
 * Keeps an AdminModel, a ServerSession, an enabled flag and stored changed flags so one part of a
 * session entry can be recomposed later through AdminScreenKt. Kind 0 calls recomposeSessionItem,
 * 1 calls recomposeSessionActions and any other kind calls recomposeSessionDetails. Each receives
 * the same five arguments.
 */
package org.dortador.project.ui.admin;

import androidx.compose.runtime.Composer;

import org.dortador.project.server.ServerSession;

import p4.o_2;
import z3.z;

public final class SessionComposable implements o_2 {
    // Selects which branch invoke() runs.
    public final int kind;

    public final AdminModel model;

    public final ServerSession session;

    public final boolean enabled;

    /**
     * Captured when the wrapper is built and reused on every invoke, whatever changed value the
     * Composer passes.
     */
    public final int changedFlags;

    public SessionComposable(AdminModel adminModel, ServerSession serverSession, boolean enabled, int changedFlags, int kind) {
        this.kind = kind;
        this.model = adminModel;
        this.session = serverSession;
        this.enabled = enabled;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        z unitResult = z.a;
        int changedFlags = this.changedFlags;
        boolean enabled = this.enabled;
        ServerSession serverSession = this.session;
        AdminModel adminModel = this.model;
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        switch (kind) {
            case 0:
                AdminScreenKt.recomposeSessionItem(adminModel, serverSession, enabled, composer, changedFlags);
                break;
            case 1:
                AdminScreenKt.recomposeSessionActions(adminModel, serverSession, enabled, composer, changedFlags);
                break;
            default:
                AdminScreenKt.recomposeSessionDetails(adminModel, serverSession, enabled, composer, changedFlags);
                break;
        }
        return unitResult;
    }
}
