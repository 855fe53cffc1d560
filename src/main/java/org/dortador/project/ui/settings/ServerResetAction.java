/*
 * Click handler for a server action on the settings screen. It marks the screen as loading and
 * clears any earlier error. It then passes the session and all five states to a new
 * ServerSectionKt$ServerSection$1$7$1$1 instance, which is handed to d0.A with the captured scope.
 */
package org.dortador.project.ui.settings;

import androidx.compose.runtime.MutableState;

import org.dortador.project.server.ServerSession;

import functions.ActionCallback;

import p7.a0_2;
import p7.d0;

import lang.UnitResult;

public final class ServerResetAction implements ActionCallback {
    public final a0_2 scope;
    public final MutableState loadingState;
    public final MutableState errorState;
    public final ServerSession serverSession;
    public final MutableState resultState;
    public final MutableState statusState;
    public final MutableState detailsState;

    public ServerResetAction(MutableState loadingState, MutableState errorState, MutableState resultState, MutableState statusState, MutableState detailsState, ServerSession serverSession, a0_2 scope) {
        this.scope = scope;
        this.loadingState = loadingState;
        this.errorState = errorState;
        this.serverSession = serverSession;
        this.resultState = resultState;
        this.statusState = statusState;
        this.detailsState = detailsState;
    }

    @Override // functions.ActionCallback
    public final Object invoke() {
        // Both states are set before d0.A is called, so the loading flag and the cleared error are
        // already in place when invoke returns, whatever the handed-off work does later.
        this.loadingState.setValue(Boolean.TRUE);
        this.errorState.setValue(null);
        d0.A(this.scope, null, null, new ServerSectionKt$ServerSection$1$7$1$1(this.serverSession, this.resultState, this.statusState, this.detailsState, this.errorState, this.loadingState, null), 3);
        return UnitResult.INSTANCE;
    }
}
