/*
 * Captures the arguments for one of three composables and replays them with a new Composer. Mode 0
 * shows AllTransactionsScreen for an account, mode 1 shows FinanceAccountSwitcherSheet, and mode 2
 * shows FocusV2HelpersKt.ItemInspector for a Pomodoro_item. Each constructor fixes its mode and
 * stores its parameters into shared Object fields, so a field's meaning depends on which
 * constructor ran. Every branch ORs 1 into changedFlags, passes the result through
 * updateChangedFlags and forwards defaultFlags unchanged.
 */
package org.dortador.project.ui.finance;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.valriza.db.Finance_account;
import com.valriza.db.Pomodoro_item;

import java.util.List;

import org.dortador.project.ui.focus.FocusV2HelpersKt;
import org.dortador.project.ui.focus.ItemMeta;

public final class FinanceScreenContent implements p4.o_2 {
    public final int mode;
    /**
     * Holds a Finance_account in mode 0, an action callback in mode 1 and a Pomodoro_item in mode
     * 2.
     */
    public final Object subject;
    public final List items;
    /**
     * Holds a List in mode 0, a String in mode 1 and an ItemMeta in mode 2.
     */
    public final Object list;
    /**
     * Holds a List in mode 0 and a callback in modes 1 and 2.
     */
    public final Object content;
    /**
     * Holds a String in modes 0 and 1, but a callback in mode 2.
     */
    public final Object title;
    public final p4.a_2 onBack;
    public final p4.l_2 onSelect;
    public final int changedFlags;
    public final int defaultFlags;

    public FinanceScreenContent(Finance_account account, List items, List list, List content, String title, p4.a_2 onBack, p4.l_2 onSelect, int changedFlags, int defaultFlags) {
        this.mode = 0;
        this.subject = account;
        this.items = items;
        this.list = list;
        this.content = content;
        this.title = title;
        this.onBack = onBack;
        this.onSelect = onSelect;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override // p4.o_2
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.mode) {
            case 0:
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                Finance_account finance_account = (Finance_account) this.subject;
                List listValue = (List) this.list;
                List contentList = (List) this.content;
                String titleText = (String) this.title;
                List presets = AllTransactionsScreenKt.rangePresets;
                AllTransactionsScreenKt.AllTransactionsScreen(finance_account, this.items, listValue, contentList, titleText, this.onBack, this.onSelect, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
                return z3.z.a;
            case 1:
                Composer composer2 = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                String sheetTitle = (String) this.title;
                p4.a_2 action = (p4.a_2) this.subject;
                // The argument order differs from the field names: onSelect goes before onBack,
                // subject is passed as the action, and list is passed as the text.
                FinanceCompactPartsKt.FinanceAccountSwitcherSheet(this.items, sheetTitle, this.onSelect, this.onBack, action, (String) this.list, (p4.l_2) this.content, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
                return z3.z.a;
            default:
                Composer composer3 = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // In mode 2, title carries the callback and onBack follows it, matching the third
                // constructor's callback and onBack parameters.
                FocusV2HelpersKt.ItemInspector((Pomodoro_item) this.subject, (ItemMeta) this.list, this.items, (p4.o_2) this.content, this.onSelect, (p4.l_2) this.title, this.onBack, composer3, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
                return z3.z.a;
        }
    }

    /**
     * Mode-1 constructor: text lands in list and callback lands in content, not in fields of
     * matching names.
     */
    public FinanceScreenContent(List items, String title, p4.l_2 onSelect, p4.a_2 onBack, p4.a_2 action, String text, p4.l_2 callback, int changedFlags, int defaultFlags) {
        this.mode = 1;
        this.items = items;
        this.title = title;
        this.onSelect = onSelect;
        this.onBack = onBack;
        this.subject = action;
        this.list = text;
        this.content = callback;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Mode-2 constructor: callback is stored in title, so title must not be read as a String in
     * this mode.
     */
    public FinanceScreenContent(Pomodoro_item item, ItemMeta meta, List items, p4.o_2 content, p4.l_2 onSelect, p4.l_2 callback, p4.a_2 onBack, int changedFlags, int defaultFlags) {
        this.mode = 2;
        this.subject = item;
        this.list = meta;
        this.items = items;
        this.content = content;
        this.onSelect = onSelect;
        this.title = callback;
        this.onBack = onBack;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }
}
