/*
 * Forwards a lazy-list item call to a section item composable, passing eight captured values
 * unchanged: the two titles, three lists, the query and the click handler. invoke takes the
 * LazyItemScope, the Composer and a boxed int, in that order, and returns what the target returns.
 */
package org.dortador.project.ui.finance;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;

import java.util.List;

public final class LazyItemContentLambda implements p4.p_2 {
    public final String title;
    public final List items;
    public final String subtitle;
    public final List sections;
    public final List entries;
    public final String query;
    public final p4.l_2 onClick;
    public final int mode;

    /**
     * Both targets take the captured values in this same order, so a new field must be added to
     * both calls; any mode other than 0, such as 1 or -1, selects the finance tab item.
     */
    public LazyItemContentLambda(String title, List items, String subtitle, List sections, List entries, String query, p4.l_2 onClick, int mode) {
        this.mode = mode;
        this.title = title;
        this.items = items;
        this.subtitle = subtitle;
        this.sections = sections;
        this.entries = entries;
        this.query = query;
        this.onClick = onClick;
    }

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3) {
        LazyItemScope lazyItemScope = (LazyItemScope) obj;
        Composer composer = (Composer) obj2;
        int changed = ((Number) obj3).intValue();
        // mode 0 renders the all-transactions item, any other mode the finance tab item
        switch (this.mode) {
            case 0:
                return AllTransactionsScreenKt.transactionSectionItem(title, items, subtitle, sections, entries, query, onClick, lazyItemScope, composer, changed);
            default:
                return FinanceTabsKt.financeSectionItem(title, items, subtitle, sections, entries, query, onClick, lazyItemScope, composer, changed);
        }
    }
}
