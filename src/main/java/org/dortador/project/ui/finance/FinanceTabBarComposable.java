/*
 * Compose function object that re-invokes FinanceCompactPartsKt.FinanceCompactTabBar with the tab,
 * the selection callback and three int values captured at construction. It has no mode, so every
 * call takes the same path.
 */
package org.dortador.project.ui.finance;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class FinanceTabBarComposable implements Function2 {
   public final FinanceTab tab;
   public final Function1 onTabSelected;
   public final int selectedIndex;
   public final int count;
   public final int width;
   public final int changed;
   public final int flags;

   public FinanceTabBarComposable(FinanceTab tab, Function1 onTabSelected, int selectedIndex, int count, int width, int changed, int flags) {
      this.tab = tab;
      this.onTabSelected = onTabSelected;
      this.selectedIndex = selectedIndex;
      this.count = count;
      this.width = width;
      this.changed = changed;
      this.flags = flags;
   }

   public final Object invoke(Object composer, Object changedArg) {
      ((Number)changedArg).intValue();
      // changed is ORed with 1 and passed through updateChangedFlags while flags is forwarded
      // unchanged; selectedIndex, count and width reach the tab bar in that order, so swapping the
      // int constructor arguments compiles but changes the layout.
      FinanceCompactPartsKt.FinanceCompactTabBar(this.tab, this.onTabSelected,
       this.selectedIndex, this.count, this.width,
       (Composer)composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.flags);
      return Unit.INSTANCE;
   }
}
