/*
 * Wraps one String and, by selector, calls either ObjectivesExpandedPartsKt.sidebarItem or
 * VaultScreenKt.showTextLabel with the composer, the unboxed changed mask and the text, returning
 * the callee's result.
 */
package org.dortador.project.ui.objectives;

import androidx.compose.runtime.Composer;

import org.dortador.project.ui.vault.VaultScreenKt;

import p4.o_2;

public final class StringComposableLambda implements o_2 {
    public final String text;
    public final int selector;

    public StringComposableLambda(String text, int selector) {
        this.selector = selector;
        this.text = text;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // changed is unboxed once before the switch, so both branches get the same int and fail
        // the same way on a bad argument.
        int intValue = ((Integer) changed).intValue();
        switch (this.selector) {
            case 0:
                return ObjectivesExpandedPartsKt.sidebarItem((Composer) composer, intValue, this.text);
            default:
                // Any selector other than 0 goes to the vault label.
                return VaultScreenKt.showTextLabel((Composer) composer, intValue, this.text);
        }
    }
}
