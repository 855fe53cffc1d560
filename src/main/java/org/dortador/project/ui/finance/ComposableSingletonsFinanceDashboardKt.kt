/*
 * A single icon lambda for the finance dashboard, kept in this object so every use shares one
 * instance.
 */
package org.dortador.project.ui.finance

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddTokens

/**
 * Singletons de lambdas echappees extraits de FinanceDashboard.
 */
internal object ComposableSingletonsFinanceDashboardKt {
  /**
   * Category glyph at 12 dp, inkMuted, with the default stroke.
   */
  val `categoryIcon$sharedlib`: @Composable () -> Unit = {
        TeddIcon(
          glyph = "category",
          tint = TeddTokens.inkMuted,
          size = 12.dp,
        )
      }
}
