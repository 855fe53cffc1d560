/*
 * Renders one of three vault panel composables chosen by kind and returns that composable's result
 * as it is, instead of a fixed value.
 */
package org.dortador.project.ui.vault;

import androidx.compose.runtime.Composer;

import p4.o_2;

public final class VaultPanelLambda implements o_2 {
    public final int kind;
    public final VaultModel model;

    public VaultPanelLambda(VaultModel vaultModel, int i) {
        this.kind = i;
        this.model = vaultModel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The int passed on comes from the second invoke argument, read as a Number, not from a
        // stored field; kind 0 gives the expanded pane, 1 the panel content, and others the
        // expanded content.
        int intValue;
        switch (this.kind) {
            case 0:
                return VaultScreenKt.vaultExpandedPane(this.model, (Composer) obj, ((Number) obj2).intValue());
            case 1:
                return VaultScreenKt.vaultPanelContent(this.model, (Composer) obj, ((Number) obj2).intValue());
            default:
                intValue = ((Number) obj2).intValue();
                return VaultScreenKt.vaultExpandedContent(this.model, (Composer) obj, intValue);
        }
    }
}
