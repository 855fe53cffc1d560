/*
 * Wraps the model's argument-free vault operations as callbacks, one per kind, so a screen button
 * needs only the model and a number. Several kinds behave the same: 0, 6 and the default create a
 * new entry, 5 and 10 lock, and 8 and 11 start creation with the error cleared.
 */
package org.dortador.project.ui.vault;

import com.valriza.db.Keychain;

import p4.a_2;

import z3.z;

public final class VaultActions implements a_2 {
    public final int kind;
    public final VaultModel model;

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.model.newEntry();
                return z.a;
            case 1:
                // Kinds 1, 2, 4 and 9 each reset one model value to null: the item awaiting delete
                // confirmation, the keychain awaiting it, the draft, and the selected item id.
                this.model.setConfirmDeleteItem((OpenEntry) null);
                return z.a;
            case 2:
                this.model.setConfirmDeleteKeychain((Keychain) null);
                return z.a;
            case 3:
                this.model.saveDraft();
                return z.a;
            case 4:
                this.model.setDraft((EntryDraft) null);
                return z.a;
            case 5:
                this.model.lock();
                return z.a;
            case 6:
                this.model.newEntry();
                return z.a;
            case 7:
                this.model.setCreating(false);
                return z.a;
            case 8:
                VaultModel vaultModel = this.model;
                // The error is cleared right after creating is switched on, so a message left from
                // an earlier attempt is not kept while a new creation begins.
                vaultModel.setCreating(true);
                vaultModel.setError((String) null);
                return z.a;
            case 9:
                this.model.setSelectedItemId((String) null);
                return z.a;
            case 10:
                this.model.lock();
                return z.a;
            case 11:
                VaultModel vaultModel2 = this.model;
                vaultModel2.setCreating(true);
                vaultModel2.setError((String) null);
                return z.a;
            default:
                this.model.newEntry();
                return z.a;
        }
    }

    public VaultActions(VaultModel vaultModel, int i) {
        this.kind = i;
        this.model = vaultModel;
    }
}
