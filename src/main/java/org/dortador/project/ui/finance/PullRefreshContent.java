/*
 * Three-argument Compose function object whose first argument is a layout scope. Modes 0 and 1
 * cast that scope to ColumnScope and call PatrimoineTabKt.RefreshIndicator or AmountSummaryColumn,
 * with extra cast to String. Any other mode casts the scope to BoxScope and calls
 * PullToRefreshDefaults.g, with extra cast to PullToRefreshState.
 */
package org.dortador.project.ui.finance;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults;
import androidx.compose.material3.pulltorefresh.PullToRefreshState;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function3;

public final class PullRefreshContent implements Function3 {
   public final int mode;
   public final boolean enabled;
   public final long startColor;
   public final long endColor;
   public final Object extra;

   /**
    * Fixes mode to 0, so extra must be a String; here extra comes before the two colors, unlike in
    * the other constructor.
    */
   public PullRefreshContent(boolean enabled, String extra, long startColor, long endColor) {
      this.mode = 0;
      this.enabled = enabled;
      this.extra = extra;
      this.startColor = startColor;
      this.endColor = endColor;
   }

   /**
    * General form; mode must be paired with the matching extra type, because a mismatch fails with
    * ClassCastException at invoke, not here.
    */
   public PullRefreshContent(boolean enabled, long startColor, long endColor, Object extra, int mode) {
      this.mode = mode;
      this.enabled = enabled;
      this.startColor = startColor;
      this.endColor = endColor;
      this.extra = extra;
   }

   public final Object invoke(Object scope, Object composer, Object changedArg) {
      switch (this.mode) {
        case 0:
            // The changed argument is unboxed from Number and passed on as is, with no bits added.
            return PatrimoineTabKt.RefreshIndicator(this.enabled, this.startColor, this.endColor, (String)this.extra, (ColumnScope)scope, (Composer)composer, ((Number)changedArg).intValue());
        case 1:
            return PatrimoineTabKt.AmountSummaryColumn(this.enabled, this.startColor, this.endColor, (String)this.extra, (ColumnScope)scope, (Composer)composer, ((Number)changedArg).intValue());
        default:
            return PullToRefreshDefaults.g(this.enabled, this.startColor, this.endColor, (PullToRefreshState)this.extra, (BoxScope)scope, (Composer)composer, ((Number)changedArg).intValue());
      }
   }
}
