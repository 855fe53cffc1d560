/*
 * Disconnect handler: it calls disconnect on the connector, then empties the username and password
 * fields and clears any error.
 */
package org.dortador.project.ui.backup;

import androidx.compose.runtime.MutableState;

import org.dortador.project.ui.settings.SupabaseConnector;

public final class DisconnectAndClearAction implements p4.a_2 {
    public final SupabaseConnector connector;
    public final MutableState username;
    public final MutableState password;
    public final MutableState error;

    public DisconnectAndClearAction(SupabaseConnector connector, MutableState username, MutableState password, MutableState error) {
        this.connector = connector;
        this.username = username;
        this.password = password;
        this.error = error;
    }

    @Override
    public final Object invoke() {
        connector.disconnect();
        // The fields are set to the empty string rather than null, while the error state is reset
        // to null.
        username.setValue("");
        password.setValue("");
        error.setValue(null);
        return z3.z.a;
    }
}
