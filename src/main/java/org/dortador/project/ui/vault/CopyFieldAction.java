/*
 * Copies one field of an open vault entry by passing a label and that field's value to the stored
 * two-argument callback; kind picks the field, so one class can back several copy buttons.
 */
package org.dortador.project.ui.vault;

import p4.a_2;
import p4.o_2;

import z3.z;

public final class CopyFieldAction implements a_2 {
    public final int kind;
    public final o_2 onCopy;
    public final OpenEntry entry;

    @Override
    public final Object invoke() {
        // Kind 0 copies the secret and 1 the content; every other value, for example 2 or -1,
        // falls to the default branch and copies the username.
        switch (this.kind) {
            case 0:
                String password = this.entry.getEntry().getSecret();
                this.onCopy.invoke("Secret", password);
                return z.a;
            case 1:
                String notes = this.entry.getEntry().getContent();
                this.onCopy.invoke("Contenu", notes);
                return z.a;
            default:
                String username = this.entry.getEntry().getUsername();
                this.onCopy.invoke("Identifiant", username);
                return z.a;
        }
    }

    public CopyFieldAction(o_2 composeFunction2, OpenEntry openEntry, int i) {
        this.kind = i;
        this.onCopy = composeFunction2;
        this.entry = openEntry;
    }
}
