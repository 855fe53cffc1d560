/*
 * Applies a vault model operation to one keychain, chosen by kind: delete it at once, store it as
 * awaiting delete confirmation, or select it by its id.
 */
package org.dortador.project.ui.vault;

import com.valriza.db.Keychain;

import p4.a_2;

import z3.z;

public final class KeychainAction implements a_2 {
    public final int kind;
    public final VaultModel model;
    public final Keychain keychain;

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.model.deleteKeychain(this.keychain);
                return z.a;
            case 1:
                this.model.setConfirmDeleteKeychain(this.keychain);
                return z.a;
            // Kind 2 and the default branch do the same thing, selecting by the keychain's id, so
            // any kind other than 0 or 1 results in a select.
            case 2:
                String id = this.keychain.getId();
                this.model.select(id);
                return z.a;
            default:
                String keychainId = this.keychain.getId();
                this.model.select(keychainId);
                return z.a;
        }
    }

    public KeychainAction(VaultModel vaultModel, Keychain keychain, int i) {
        this.kind = i;
        this.model = vaultModel;
        this.keychain = keychain;
    }
}
