/*
 * One plus-icon lambda for the finance tabs, kept in this object so every use shares one instance.
 */
package org.dortador.project.ui.finance

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddTokens

/**
 * Singletons de lambdas echappees extraits de FinanceTabs.
 */
internal object ComposableSingletonsFinanceTabsKt {
  /**
   * A smaller 12 dp plus glyph, inkMuted, with the default stroke.
   */
  val `plusIcon$sharedlib`: @Composable () -> Unit = {
        TeddIcon(
          glyph = "plus",
          tint = TeddTokens.inkMuted,
          size = 12.dp,
        )
      }
}
