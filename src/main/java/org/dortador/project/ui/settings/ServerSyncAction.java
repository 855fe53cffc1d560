/*
 * Click handler that sets the loading state to true. It then hands the session and that same state
 * to a ServerSectionKt$ServerSection$1$2$1$1 instance through d0.A, with the captured scope.
 * Unlike ServerResetAction, it touches no error, result, status or details state.
 */
package org.dortador.project.ui.settings;

import androidx.compose.runtime.MutableState;

import org.dortador.project.server.ServerSession;

import functions.ActionCallback;

import p7.a0_2;
import p7.d0;

import lang.UnitResult;

public final class ServerSyncAction implements ActionCallback {
    public final a0_2 scope;
    public final MutableState loadingState;
    public final ServerSession serverSession;

    public ServerSyncAction(a0_2 scope, MutableState loadingState, ServerSession serverSession) {
        this.scope = scope;
        this.loadingState = loadingState;
        this.serverSession = serverSession;
    }

    @Override // functions.ActionCallback
    public final Object invoke() {
        this.loadingState.setValue(Boolean.TRUE);
        d0.A(this.scope, null, null, new ServerSectionKt$ServerSection$1$2$1$1(this.serverSession, this.loadingState, null), 3);
        return UnitResult.INSTANCE;
    }
}
