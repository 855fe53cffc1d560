/*
 * Click handler for the connect button. It clears the previous error and marks loading. It then
 * builds an action from the connector and the url, key, loading, status and error states, and
 * passes that action with scope to d0.A.
 */
package org.dortador.project.ui.backup;

import androidx.compose.runtime.MutableState;

import org.dortador.project.ui.settings.SupabaseConnector;

import p7.d0;

public final class ConnectOnClickAction implements p4.a_2 {
    public final p7.a0_2 scope;
    public final MutableState errorState;
    public final MutableState loadingState;
    public final SupabaseConnector connector;
    public final MutableState urlState;
    public final MutableState keyState;
    public final MutableState statusState;

    public ConnectOnClickAction(p7.a0_2 scope, MutableState errorState, MutableState loadingState, SupabaseConnector connector, MutableState urlState, MutableState keyState, MutableState statusState) {
        this.scope = scope;
        this.errorState = errorState;
        this.loadingState = loadingState;
        this.connector = connector;
        this.urlState = urlState;
        this.keyState = keyState;
        this.statusState = statusState;
    }

    @Override
    public final Object invoke() {
        MutableState errorState = this.errorState;
        // Error is cleared and loading is set before the action is built, so both states already
        // hold their new values when d0.A receives it.
        errorState.setValue(null);
        Boolean trueValue = Boolean.TRUE;
        MutableState loadingState = this.loadingState;
        loadingState.setValue(trueValue);
        // The last argument is null. The action gets the same loading and error states that this
        // method has just set.
        SupabaseConnectFormKt$SupabaseConnectForm$3$1$7$1$1 action = new SupabaseConnectFormKt$SupabaseConnectForm$3$1$7$1$1(connector, urlState, keyState, loadingState, statusState, errorState, null);
        d0.A(scope, null, null, action, 3);
        return z3.z.a;
    }
}
