/*
 * Applies one of five vault model operations to a single open entry, chosen by kind, so each row's
 * click handlers can all be built from this one class.
 */
package org.dortador.project.ui.vault;

import p4.a_2;

import z3.z;

public final class ItemAction implements a_2 {
    public final int kind;
    public final VaultModel model;
    public final OpenEntry entry;

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.model.setSelectedItemId(this.entry.getRow().getId());
                return z.a;
            case 1:
                this.model.deleteItem(this.entry);
                return z.a;
            // Setting the draft to null right after selecting means the row's id is chosen and no
            // EntryDraft stays set in the model.
            case 2:
                String id = this.entry.getRow().getId();
                VaultModel vaultModel = this.model;
                vaultModel.setSelectedItemId(id);
                vaultModel.setDraft((EntryDraft) null);
                return z.a;
            case 3:
                this.model.edit(this.entry);
                return z.a;
            // Every kind above 3 or below 0 lands here and only stores the entry as awaiting
            // delete confirmation, unlike kind 1, which deletes at once.
            default:
                VaultModel vaultModel4 = this.model;
                vaultModel4.setConfirmDeleteItem(this.entry);
                return z.a;
        }
    }

    public ItemAction(VaultModel vaultModel, OpenEntry openEntry, int i) {
        this.kind = i;
        this.model = vaultModel;
        this.entry = openEntry;
    }
}
