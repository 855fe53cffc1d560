/*
 * Binds an expense list item to a one-argument callback so that a parameterless invocation can
 * fire it later. Mode 0 passes the whole item to the callback, and any other mode passes only the
 * item's id string.
 */
package org.dortador.project.ui.finance;

import com.valriza.db.Expense_list_item;

public final class ExpenseItemAction implements p4.a_2 {
    public final int mode;
    public final Expense_list_item expenseItem;
    public final p4.l_2 onExpense;

    public ExpenseItemAction(p4.l_2 onExpense, Expense_list_item expenseItem, int mode) {
        this.mode = mode;
        this.onExpense = onExpense;
        this.expenseItem = expenseItem;
    }

    @Override // p4.a_2
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                this.onExpense.invoke(this.expenseItem);
                return z3.z.a;
            // Nonzero modes read getId when invoke runs, not at construction.
            default:
                String id = this.expenseItem.getId();
                this.onExpense.invoke(id);
                return z3.z.a;
        }
    }
}
