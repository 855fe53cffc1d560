/*
 * Carries captured arguments for one of two scoped content blocks and forwards them, together with
 * the scope, composer and changed mask given to invoke, to TeddDateFieldKt.dateFieldContent inside
 * a FlowRowScope or to VaultScreenKt.vaultSectionContent inside a ColumnScope. The constructor
 * used fixes kind, and kind decides how the four Object fields are cast, so the stored values must
 * match the constructor that filled them.
 */
package org.dortador.project.ui;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.FlowRowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import com.valriza.db.Keychain;

import org.dortador.project.ui.vault.VaultModel;
import org.dortador.project.ui.vault.VaultScreenKt;

public final class ScopedContentLambda implements p4.p_2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final boolean flag;

    /**
     * Date field form: sets kind 0 and stores two strings and then two callbacks in first through
     * fourth.
     */
    public ScopedContentLambda(String first, String second, p4.l_2 third, p4.l_2 fourth, boolean flag) {
        kind = 0;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.flag = flag;
    }

    @Override
    public final Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
        // A scope of the wrong type for the kind fails its cast with ClassCastException: kind 0
        // needs a FlowRowScope and kind 1 a ColumnScope.
        switch (kind) {
            case 0:
                {
                    String firstText = (String) this.first;
                    String secondText = (String) this.second;
                    p4.l_2 firstCallback = (p4.l_2) this.third;
                    p4.l_2 secondCallback = (p4.l_2) this.fourth;
                    FlowRowScope scope = (FlowRowScope) scopeArg;
                    Composer composer = (Composer) composerArg;
                    int intValue = (Integer) changedArg;
                    return TeddDateFieldKt.dateFieldContent(firstText, secondText, firstCallback, secondCallback, flag, scope, composer, intValue);
                }
            default:
                {
                    MutableState firstState = (MutableState) this.first;
                    VaultModel model = (VaultModel) this.second;
                    MutableState secondState = (MutableState) this.third;
                    Keychain keychain = (Keychain) this.fourth;
                    ColumnScope scope = (ColumnScope) scopeArg;
                    Composer composer = (Composer) composerArg;
                    int intValue = (Integer) changedArg;
                    return VaultScreenKt.vaultSectionContent(flag, firstState, model, secondState, keychain, scope, composer, intValue);
                }
        }
    }

    /**
     * Vault form: sets kind 1 and stores two MutableState values, the VaultModel and the Keychain;
     * flag goes first in vaultSectionContent's arguments, not fifth as in the date form.
     */
    public ScopedContentLambda(boolean flag, MutableState first, VaultModel second, MutableState third, Keychain fourth) {
        kind = 1;
        this.flag = flag;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }
}
