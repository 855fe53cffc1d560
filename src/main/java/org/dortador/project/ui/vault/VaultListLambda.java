/*
 * Supplies composable content that renders vault items as a list for kind 0 or as a grid for any
 * other kind, forwarding the model, the items, the compact flag and the stored flags.
 */
package org.dortador.project.ui.vault;

import androidx.compose.runtime.Composer;

import java.util.List;

import p4.o_2;

import z3.z;

public final class VaultListLambda implements o_2 {
    public final int kind;
    public final VaultModel model;
    public final boolean compact;
    public final List items;
    public final int flags;

    /**
     * Arguments arrive as model, list, compact, flags, kind, so VaultListLambda(m, items, true, 0,
     * 1) renders the grid with compact true and flags 0.
     */
    public VaultListLambda(VaultModel vaultModel, List list, boolean z, int i, int i2) {
        this.kind = i2;
        this.model = vaultModel;
        this.compact = z;
        this.items = list;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // The first invoke argument is cast to Composer and the second is ignored.
                VaultScreenKt.showVaultBodyList(this.model, this.items, this.compact, (Composer) obj, this.flags);
                break;
            default:
                VaultScreenKt.showVaultBodyGrid(this.model, this.items, this.compact, (Composer) obj, this.flags);
                break;
        }
        return z.a;
    }
}
