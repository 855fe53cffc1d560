/*
 * Runs one of three vault screen actions chosen by kind: it fills a draft with a generated secret,
 * calls create with two text states, or opens an entry's URL. Its inputs sit in three untyped
 * slots that each case casts to the types it expects, so the slot contents must match the kind or
 * invoke throws ClassCastException.
 */
package org.dortador.project.ui.vault;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.platform.UriHandler;

import p4.a_2;

import s2.r_2;

import z3.z;

public final class DraftAction implements a_2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                EntryDraft entryDraft = (EntryDraft) this.first;
                VaultModel vaultModel = (VaultModel) this.second;
                MutableState mutableState = (MutableState) this.third;
                entryDraft.setSecret(vaultModel.generateSecret());
                mutableState.setValue(Boolean.TRUE);
                return z.a;
            case 1:
                VaultModel vaultModel2 = (VaultModel) this.second;
                // Case 1 passes the third slot's value first and the first slot's value second;
                // the three-argument constructor puts its first state in third and its second in
                // first, so create gets them in constructor parameter order.
                State state = (MutableState) this.third;
                State state2 = (MutableState) this.first;
                vaultModel2.create((String) state.getValue(), (String) state2.getValue());
                return z.a;
            default:
                UriHandler uriHandler = (UriHandler) this.second;
                OpenEntry openEntry = (OpenEntry) this.third;
                // Any Throwable from opening the URL, such as a malformed or unhandled link, is
                // caught and handed to r_2.b, so it does not leave invoke.
                try {
                    uriHandler.openUri(openEntry.getEntry().getUrl());
                } catch (Throwable th) {
                    r_2.b(th);
                }
                return z.a;
        }
    }

    public DraftAction(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    public DraftAction(VaultModel vaultModel, MutableState mutableState, MutableState mutableState2) {
        this.kind = 1;
        this.second = vaultModel;
        this.third = mutableState;
        this.first = mutableState2;
    }
}
