/*
 * Stores the full argument set of FinanceTabsKt.TransactionsTab and re-invokes it with a given
 * Composer. The arguments include the filter, period, search query and subtitle values, each
 * paired with its change callback. TransactionsTab receives two changed-flag ints, matching how
 * Compose spreads changed bits over several ints when a function has many parameters.
 */
package org.dortador.project.ui.finance;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

public final class TransactionsTabContent implements p4.o_2 {
    public final List expenseList;
    public final List items;
    public final List accounts;
    public final String title;
    public final TxFilter filter;
    public final p4.l_2 onFilterChange;
    public final TxPeriod period;
    public final p4.l_2 onPeriodChange;
    public final String query;
    public final p4.l_2 onQueryChange;
    public final String subtitle;
    public final p4.l_2 onSubtitleChange;
    /**
     * Forwarded as a plain flag alongside onBack and onOpen; this class does not branch on it.
     */
    public final boolean expanded;
    public final p4.a_2 onBack;
    public final p4.l_2 onOpen;
    public final int changedFlags;
    /**
     * Changed bits for the later parameters, kept apart from changedFlags and updated without the
     * 1 ORed in.
     */
    public final int changedFlags2;
    public final int defaultFlags;

    public TransactionsTabContent(List expenseList, List items, List accounts, String title, TxFilter filter, p4.l_2 onFilterChange, TxPeriod period, p4.l_2 onPeriodChange, String query, p4.l_2 onQueryChange, String subtitle, p4.l_2 onSubtitleChange, boolean expanded, p4.a_2 onBack, p4.l_2 onOpen, int changedFlags, int changedFlags2, int defaultFlags) {
        this.expenseList = expenseList;
        this.items = items;
        this.accounts = accounts;
        this.title = title;
        this.filter = filter;
        this.onFilterChange = onFilterChange;
        this.period = period;
        this.onPeriodChange = onPeriodChange;
        this.query = query;
        this.onQueryChange = onQueryChange;
        this.subtitle = subtitle;
        this.onSubtitleChange = onSubtitleChange;
        this.expanded = expanded;
        this.onBack = onBack;
        this.onOpen = onOpen;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
        this.defaultFlags = defaultFlags;
    }

    @Override // p4.o_2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Only the first changed int gets 1 ORed in, the force bit.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        // The second int also goes through updateChangedFlags, so both ints are normalized the
        // same way before the call.
        int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2);
        FinanceTabsKt.TransactionsTab(this.expenseList, this.items, this.accounts, this.title, this.filter, this.onFilterChange, this.period, this.onPeriodChange, this.query, this.onQueryChange, this.subtitle, this.onSubtitleChange, this.expanded, this.onBack, this.onOpen, composer, updateChangedFlags, updateChangedFlags2, this.defaultFlags);
        return z3.z.a;
    }
}
