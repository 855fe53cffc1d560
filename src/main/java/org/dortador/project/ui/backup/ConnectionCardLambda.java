/*
 * Wraps a Supabase connection pane so it can be invoked later with a Composer. Kind 0 draws the
 * compact connection card, and any other kind updates the Supabase pane. The constructor takes the
 * kind from the caller.
 */
package org.dortador.project.ui.backup;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import org.dortador.project.ui.settings.SupabaseConnector;

public final class ConnectionCardLambda implements p4.o_2 {
    public final int kind;
    public final SupabaseConnector connector;
    public final int changedFlags;

    public ConnectionCardLambda(SupabaseConnector supabaseConnector, int changedFlags, int kind) {
        this.kind = kind;
        this.connector = supabaseConnector;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        SupabaseConnector supabaseConnector = this.connector;
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // The changed argument unboxed above is discarded, and both branches build their mask from
        // changedFlags.
        switch (kind) {
            case 0:
                // The compact card gets changedFlags with bit 0 set, while the pane in the other
                // branch gets the mask unchanged.
                BackupCompactPartsKt.ConnectionCompactCard(supabaseConnector, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
            default:
                BackupScreenKt.updateSupabasePane(supabaseConnector, composer, this.changedFlags);
                break;
        }
        return z3.z.a;
    }
}
