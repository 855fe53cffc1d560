/*
 * Renders the vault screen in compact form for kind 0 or in expanded form for any other kind,
 * passing the stored model, callback and flags along with the Composer from the first argument.
 */
package org.dortador.project.ui.vault;

import androidx.compose.runtime.Composer;

import p4.l_2;
import p4.o_2;

import z3.z;

public final class VaultScreenLambda implements o_2 {
    public final int kind;
    public final VaultModel model;
    public final l_2 callback;
    public final int flags;

    /**
     * Flags come before kind in the argument list, so new VaultScreenLambda(m, cb, 0, 1) stores
     * flags 0 and kind 1 and draws the expanded layout.
     */
    public VaultScreenLambda(VaultModel vaultModel, l_2 function0, int i, int i2) {
        this.kind = i2;
        this.model = vaultModel;
        this.callback = function0;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                VaultScreenKt.showCompact(this.model, this.callback, (Composer) obj, this.flags);
                break;
            default:
                VaultScreenKt.showVaultExpanded(this.model, this.callback, (Composer) obj, this.flags);
                break;
        }
        return z.a;
    }
}
