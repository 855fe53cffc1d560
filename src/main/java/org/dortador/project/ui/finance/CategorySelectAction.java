/*
 * Click handler that passes the captured category's id to the captured callback and returns z.a.
 * Every kind makes the same call, so kind only decides which branch runs.
 */
package org.dortador.project.ui.finance;

import com.valriza.db.Finance_category;

import java.util.List;

import p4.a_2;
import p4.l_2;
import z3.z;

public final class CategorySelectAction implements a_2 {
    public final l_2 onClick;
    public final Finance_category category;
    public final int kind;

    public CategorySelectAction(l_2 onClick, Finance_category category, int kind) {
        this.kind = kind;
        this.onClick = onClick;
        this.category = category;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // getId is read when the click runs, not at construction, so the callback gets the
                // id the category object holds at that moment.
                this.onClick.invoke(this.category.getId());
                return z.a;
            case 1:
                List list = AllTransactionsScreenKt.rangePresets;
                this.onClick.invoke(this.category.getId());
                return z.a;
            default:
                this.onClick.invoke(this.category.getId());
                return z.a;
        }
    }
}
