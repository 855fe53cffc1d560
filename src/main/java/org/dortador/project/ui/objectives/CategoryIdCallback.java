/*
 * Wraps a Category and an l_2 callback as a no-argument action that, when invoked, passes the
 * category's id to the callback and returns z.a.
 */
package org.dortador.project.ui.objectives;

import com.valriza.db.Category;

import java.util.List;

import p4.a_2;
import p4.l_2;

import z3.z;

public final class CategoryIdCallback implements a_2 {
    public final int kind;
    public final l_2 onSelect;
    public final Category category;

    public CategoryIdCallback(l_2 callback, Category category, int i) {
        this.kind = i;
        this.onSelect = callback;
        this.category = category;
    }

    @Override // p4.a_2
    public final Object invoke() {
        int i = this.kind;
        z result = z.a;
        Category category = this.category;
        l_2 callback = this.onSelect;
        // Every kind does the same thing and passes category.getId() to the callback, so the
        // callback and category must be non-null. Kind 0 also reads
        // ObjectiveEditorKt.defaultMicroTasks before the call.
        switch (i) {
            case 0:
                List defaults = ObjectiveEditorKt.defaultMicroTasks;
                callback.invoke(category.getId());
                return result;
            case 1:
                callback.invoke(category.getId());
                return result;
            default:
                callback.invoke(category.getId());
                return result;
        }
    }
}
