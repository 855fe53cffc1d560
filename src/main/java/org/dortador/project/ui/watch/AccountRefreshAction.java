/*
 * Starts an account refresh: it sets the loading state to true, clears the error, and passes the
 * stored scope and a new WatchAppKt$AccountPage$1$1$8$1$1$1 block, which holds the session and all
 * five states, to d0.A.
 */
package org.dortador.project.ui.watch;

import androidx.compose.runtime.MutableState;

import org.dortador.project.server.ServerSession;

import p4.a_2;

import p7.a0_2;
import p7.d0;

import z3.z;

public final class AccountRefreshAction implements a_2 {
    public final a0_2 scope;
    public final MutableState loading;
    public final MutableState error;
    public final ServerSession session;
    public final MutableState resultState;
    public final MutableState infoState;
    public final MutableState extraState;

    @Override
    public final Object invoke() {
        // Loading is set and the old error cleared before the block is handed off, so both states
        // show a fresh attempt even before the block runs; the block also receives the error and
        // loading states among its arguments.
        this.loading.setValue(Boolean.TRUE);
        this.error.setValue((Object) null);
        d0.A(this.scope, null, null, new WatchAppKt$AccountPage$1$1$8$1$1$1(this.session, this.resultState, this.infoState, this.extraState, this.error, this.loading, null), 3);
        return z.a;
    }

    public AccountRefreshAction(MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, ServerSession serverSession, a0_2 coroutineScope) {
        this.scope = coroutineScope;
        this.loading = mutableState;
        this.error = mutableState2;
        this.session = serverSession;
        this.resultState = mutableState3;
        this.infoState = mutableState4;
        this.extraState = mutableState5;
    }
}
