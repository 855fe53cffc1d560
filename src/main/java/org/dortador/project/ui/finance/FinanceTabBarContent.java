/*
 * Replays one of two unrelated composables with stored arguments. Mode 0 draws the expanded
 * finance tab bar through FinanceExpandedPartsKt.FinanceTabBar, and mode 1 draws
 * TodayPartsKt.TodayThreeNumbers. The two constructors reuse the same fields, so selectedTab and
 * onTabSelected change type by mode. Each invoke ORs 1 into changedFlags before calling
 * updateChangedFlags and forwards defaultFlags as stored.
 */
package org.dortador.project.ui.finance;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import org.dortador.project.ui.today.TodayPartsKt;

public final class FinanceTabBarContent implements p4.o_2 {
    public final int mode;
    /**
     * Holds a FinanceTab in mode 0 and an Integer value in mode 1.
     */
    public final Object selectedTab;
    /**
     * Holds the tab selection callback in mode 0, but a Modifier in mode 1.
     */
    public final Object onTabSelected;
    public final int tabIndex;
    public final int tabCount;
    public final int flags;
    public final p4.a_2 onAction;
    public final int changedFlags;
    public final int defaultFlags;

    public FinanceTabBarContent(FinanceTab selectedTab, p4.l_2 onTabSelected, int tabIndex, int tabCount, int flags, p4.a_2 onAction, int changedFlags, int defaultFlags) {
        this.mode = 0;
        this.selectedTab = selectedTab;
        this.onTabSelected = onTabSelected;
        this.tabIndex = tabIndex;
        this.tabCount = tabCount;
        this.flags = flags;
        this.onAction = onAction;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Mode-1 constructor: the Integer value goes into selectedTab and the Modifier into
     * onTabSelected, and invoke casts both back for TodayThreeNumbers.
     */
    public FinanceTabBarContent(int tabIndex, int tabCount, Integer value, int flags, p4.a_2 onAction, Modifier modifier, int changedFlags, int defaultFlags) {
        this.mode = 1;
        this.tabIndex = tabIndex;
        this.tabCount = tabCount;
        this.selectedTab = value;
        this.flags = flags;
        this.onAction = onAction;
        this.onTabSelected = modifier;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override // p4.o_2
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.mode) {
            case 0:
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                FinanceExpandedPartsKt.FinanceTabBar((FinanceTab) this.selectedTab, (p4.l_2) this.onTabSelected, this.tabIndex, this.tabCount, this.flags, this.onAction, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
                return z3.z.a;
            default:
                Composer composer2 = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // tabIndex and tabCount are simply the first two int arguments of
                // TodayThreeNumbers, passed in their stored order.
                TodayPartsKt.TodayThreeNumbers(this.tabIndex, this.tabCount, (Integer) this.selectedTab, this.flags, this.onAction, (Modifier) this.onTabSelected, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
                return z3.z.a;
        }
    }
}
