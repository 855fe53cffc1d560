/*
 * Holds every argument of FinanceTabsKt.showListCard for one expense list and re-issues that call,
 * with the same stored values, each time it is invoked with a Composer.
 */
package org.dortador.project.ui.finance;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.valriza.db.Expense_list;

import java.util.List;

public final class FinanceTabsContent implements p4.o_2 {
    public final Expense_list expenseList;
    public final List items;
    public final List accounts;
    public final boolean expanded;
    public final p4.a_2 onBack;
    public final String title;
    public final p4.l_2 onSelectA;
    public final p4.l_2 onSelectB;
    public final p4.a_2 onAdd;
    /**
     * Passed through as-is; showListCard decides how items are rendered with it.
     */
    public final p4.p_2 itemContent;
    public final p4.l_2 onOpen;
    /**
     * A p4.q value, a different callback type from the p4.l_2 and p4.a_2 fields around it,
     * forwarded unchanged.
     */
    public final p4.q onDelete;
    public final p4.a_2 onClose;
    public final p4.l_2 onRename;
    public final int changedFlags;
    /**
     * All fields are final and invoke never reassigns them, so repeated invocations send identical
     * arguments.
     */
    public final int defaultFlags;

    /**
     * The first fourteen parameters reach showListCard in this same order, followed by the
     * Composer and then the two flag ints.
     */
    public FinanceTabsContent(Expense_list expenseList, List items, List accounts, boolean expanded, p4.a_2 onBack, String title, p4.l_2 onSelectA, p4.l_2 onSelectB, p4.a_2 onAdd, p4.p_2 itemContent, p4.l_2 onOpen, p4.q onDelete, p4.a_2 onClose, p4.l_2 onRename, int changedFlags, int defaultFlags) {
        this.expenseList = expenseList;
        this.items = items;
        this.accounts = accounts;
        this.expanded = expanded;
        this.onBack = onBack;
        this.title = title;
        this.onSelectA = onSelectA;
        this.onSelectB = onSelectB;
        this.onAdd = onAdd;
        this.itemContent = itemContent;
        this.onOpen = onOpen;
        this.onDelete = onDelete;
        this.onClose = onClose;
        this.onRename = onRename;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override // p4.o_2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // The stored changed flags get the force bit and are updated; the default flags are passed on
        // unmodified. The incoming changed argument is only checked through getClass, which throws on null.
        FinanceTabsKt.showListCard(this.expenseList, this.items, this.accounts, this.expanded, this.onBack, this.title, this.onSelectA, this.onSelectB, this.onAdd, this.itemContent, this.onOpen, this.onDelete, this.onClose, this.onRename, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
        return z3.z.a;
    }
}
