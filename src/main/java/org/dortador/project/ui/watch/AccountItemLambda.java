/*
 * Supplies one lazy-list item by calling WatchAppKt.loginButton with a stored scope object, a
 * server session and five mutable states. It adds the item scope, Composer and int that the list
 * passes at call time, and returns that call's result.
 */
package org.dortador.project.ui.watch;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import org.dortador.project.server.ServerSession;

import p4.p_2;

import p7.a0_2;

public final class AccountItemLambda implements p_2 {
    public final a0_2 scope;
    public final ServerSession session;
    public final MutableState loading;
    public final MutableState error;
    public final MutableState resultState;
    public final MutableState infoState;
    public final MutableState extraState;

    /**
     * The constructor order differs from the field order: the five MutableState arguments become
     * loading, error, result, info and extra in that order, and the session and scope come last.
     * Swapping two states would wire the button to the wrong one without any error.
     */
    public AccountItemLambda(MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, ServerSession serverSession, a0_2 coroutineScope) {
        this.scope = coroutineScope;
        this.session = serverSession;
        this.loading = mutableState;
        this.error = mutableState2;
        this.resultState = mutableState3;
        this.infoState = mutableState4;
        this.extraState = mutableState5;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        LazyItemScope lazyItemScope = (LazyItemScope) obj;
        Composer composer = (Composer) obj2;
        return WatchAppKt.loginButton(this.scope, this.session, this.loading, this.error, this.resultState, this.infoState, this.extraState, lazyItemScope, composer, ((Number) obj3).intValue());
    }
}
