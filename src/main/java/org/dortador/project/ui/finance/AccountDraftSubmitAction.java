/*
 * Collects the current values of ten Compose MutableState holders into one AccountDraft and hands
 * it to the onSubmit callback when invoked with no arguments. The states are read at invoke time,
 * not at construction, so the draft reflects whatever they hold at the moment of the call. Several
 * text values pass through helpers in h7 first, and the balance, optional text and numeric fields
 * are replaced by 0 or null depending on what those helpers return.
 */
package org.dortador.project.ui.finance;

import androidx.compose.runtime.MutableState;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class AccountDraftSubmitAction implements Function0 {
    public final Function1 onSubmit;
    public final MutableState nameState;
    public final MutableState typeState;
    public final MutableState currencyState;
    public final MutableState balanceState;
    public final MutableState iconState;
    public final MutableState colorState;
    public final MutableState noteState;
    public final MutableState ibanState;
    public final MutableState limitState;
    public final MutableState thresholdState;

    public AccountDraftSubmitAction(Function1 onSubmit, MutableState nameState, MutableState typeState, MutableState currencyState, MutableState balanceState, MutableState iconState, MutableState colorState, MutableState noteState, MutableState ibanState, MutableState limitState, MutableState thresholdState) {
        this.onSubmit = onSubmit;
        this.nameState = nameState;
        this.typeState = typeState;
        this.currencyState = currencyState;
        this.balanceState = balanceState;
        this.iconState = iconState;
        this.colorState = colorState;
        this.noteState = noteState;
        this.ibanState = ibanState;
        this.limitState = limitState;
        this.thresholdState = thresholdState;
    }

    public final Object invoke() {
        List accountTypeChoices = AccountEditPanelKt.ACCOUNT_TYPE_CHOICES;
        String name = h7.m_2.i1((String) this.nameState.getValue()).toString();
        String type = (String) this.typeState.getValue();
        String currency = (String) this.currencyState.getValue();
        Long balance = h7.t_2.t0((String) this.balanceState.getValue());
        // When h7.t_2.t0 returns null for the balance text, the draft balance becomes 0L, so the
        // draft always carries a primitive balance rather than a missing one.
        long balanceCents = balance != null ? balance.longValue() : 0L;
        String icon = (String) this.iconState.getValue();
        // colorHex is whatever a_2.A returns for the literal "#" and the color state's string.
        String colorHex = androidx.compose.foundation.text.input.a_2.A("#", (String) this.colorState.getValue());
        // Blank optional text fields are stored as null
        String trimmedBank = h7.m_2.i1((String) this.noteState.getValue()).toString();
        // The note state's text fills the draft's bank slot, and the iban text below follows the
        // same null rule keyed on h7.m_2.G0.
        String bank = h7.m_2.G0(trimmedBank) ? null : trimmedBank;
        String trimmedIban = h7.m_2.i1((String) this.ibanState.getValue()).toString();
        String iban = h7.m_2.G0(trimmedIban) ? null : trimmedIban;
        // Unlike the balance, overdraft limit and low-balance threshold stay null when t0 returns
        // null, so the draft keeps them nullable instead of defaulting to 0.
        Long overdraftLimit = h7.t_2.t0(h7.m_2.i1((String) this.limitState.getValue()).toString());
        Long lowBalanceThreshold = h7.t_2.t0(h7.m_2.i1((String) this.thresholdState.getValue()).toString());
        // Argument order must match the AccountDraft constructor: name, type, currency, balance,
        // icon, color, bank, iban, limit, threshold; swapping adjacent String or Long arguments
        // still compiles but places values in the wrong fields.
        AccountDraft draft = new AccountDraft(name, type, currency, balanceCents, icon, colorHex, bank, iban, overdraftLimit, lowBalanceThreshold);
        // The callback runs synchronously on the calling thread with the new draft; Unit is
        // returned to satisfy Function0.
        this.onSubmit.invoke(draft);
        return Unit.INSTANCE;
    }
}
