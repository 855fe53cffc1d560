/*
 * Defers a composable call with a fixed argument set so it can be re-run later with a fresh
 * Composer. Modes 0 and 1 render a finance day group, through
 * AllTransactionsScreenKt.allTxDayGroupWithFlags and FinanceTabsKt.DayGroup respectively. Mode 2
 * is set only by the second constructor and forwards the same fields, in different roles, to
 * TimePickerDialogKt.e. The fields are typed Object so both layouts fit, and the constructor used
 * decides how invoke must cast them.
 */
package org.dortador.project.ui.finance;

import androidx.compose.material3.TimePickerDialogKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

import java.util.List;

import z3.e_2;

public final class FinanceDayGroupContent implements p4.o_2 {
    public final int mode;
    public final Object title;
    public final Object items;
    public final long amount;
    public final Object date;
    public final Object accounts;
    public final Object categories;
    public final Object label;
    public final e_2 onClick;
    public final int changedFlags;
    public final int defaultFlags;

    /**
     * The caller supplies the mode here and it must be 0 or 1, because the default branch casts
     * title and the other fields to the mode-2 types.
     */
    public FinanceDayGroupContent(String title, List items, long amount, String date, List accounts, List categories, String label, p4.l_2 onClick, int changedFlags, int defaultFlags, int mode) {
        this.mode = mode;
        this.title = title;
        this.items = items;
        this.amount = amount;
        this.date = date;
        this.accounts = accounts;
        this.categories = categories;
        this.label = label;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override // p4.o_2
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.mode) {
            case 0:
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                AllTransactionsScreenKt.allTxDayGroupWithFlags((String) this.title, (List) this.items, this.amount, (String) this.date, (List) this.accounts, (List) this.categories, (String) this.label, (p4.l_2) this.onClick, composer, this.changedFlags, this.defaultFlags);
                return z3.z.a;
            case 1:
                Composer composer2 = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // Mode 1 ORs 1 into changedFlags and runs the result through updateChangedFlags
                // before calling DayGroup.
                FinanceTabsKt.DayGroup((String) this.title, (List) this.items, this.amount, (String) this.date, (List) this.accounts, (List) this.categories, (String) this.label, (p4.l_2) this.onClick, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
                return z3.z.a;
            default:
                // Mode 2 returns whatever TimePickerDialogKt.e returns. Unlike the other modes, it
                // also hands over the incoming changed value alongside both stored flag ints.
                return TimePickerDialogKt.e((p4.o_2) this.title, (p4.o_2) this.date, (Modifier) this.label, (p4.o_2) this.items, (p4.o_2) this.accounts, (Shape) this.categories, this.amount, (p4.p_2) this.onClick, this.changedFlags, this.defaultFlags, (Composer) composerArg, ((Integer) changedArg).intValue());
        }
    }

    /**
     * Mode-2 constructor that reuses fields across roles. label holds a Modifier, categories holds
     * a Shape, and onClick holds the trailing content parameter.
     */
    public FinanceDayGroupContent(p4.o_2 titleSlot, p4.o_2 dateSlot, Modifier modifier, p4.o_2 itemsSlot, p4.o_2 accountsSlot, Shape shape, long amount, p4.p_2 content, int changedFlags, int defaultFlags) {
        this.mode = 2;
        this.title = titleSlot;
        this.date = dateSlot;
        this.label = modifier;
        this.items = itemsSlot;
        this.accounts = accountsSlot;
        this.categories = shape;
        this.amount = amount;
        this.onClick = content;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }
}
