/*
 * Renders one vault screen section chosen by kind: 0 the keychain column, 1 the unlock pane only,
 * 2 the unlock pane, 3 the vault body, and any other value the keychain chips.
 */
package org.dortador.project.ui.vault;

import androidx.compose.runtime.Composer;

import p4.o_2;

import z3.z;

public final class VaultSectionLambda implements o_2 {
    public final int kind;
    public final VaultModel model;
    public final int flags;

    /**
     * The flags value comes before kind, so VaultSectionLambda(m, 6, 3) passes flags 6 to the body
     * renderer; the Composer is the first invoke argument and the second one is unused.
     */
    public VaultSectionLambda(VaultModel vaultModel, int i, int i2) {
        this.kind = i2;
        this.model = vaultModel;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                VaultScreenKt.showKeychainsColumn(this.model, (Composer) obj, this.flags);
                break;
            case 1:
                VaultScreenKt.showUnlockPaneOnly(this.model, (Composer) obj, this.flags);
                break;
            case 2:
                VaultScreenKt.showUnlockPane(this.model, (Composer) obj, this.flags);
                break;
            case 3:
                VaultScreenKt.showVaultBody(this.model, (Composer) obj, this.flags);
                break;
            default:
                VaultScreenKt.showKeychainChips(this.model, (Composer) obj, this.flags);
                break;
        }
        return z.a;
    }
}
