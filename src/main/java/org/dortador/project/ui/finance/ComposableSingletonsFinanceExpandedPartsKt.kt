/*
 * Two muted 16 dp icon lambdas for the expanded finance parts, stored once in this object. Neither
 * sets a stroke, so both rely on TeddIcon's default.
 */
package org.dortador.project.ui.finance

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddTokens

/**
 * Singletons de lambdas echappees extraits de FinanceExpandedParts.
 */
internal object ComposableSingletonsFinanceExpandedPartsKt {
  /**
   * Plus glyph, 16 dp, inkMuted.
   */
  val `plusIcon$sharedlib`: @Composable () -> Unit = {
        TeddIcon(
          glyph = "plus",
          tint = TeddTokens.inkMuted,
          size = 16.dp,
        )
      }

  /**
   * Edit glyph with the same size and tint as the plus icon.
   */
  val `editIcon$sharedlib`: @Composable () -> Unit = {
        TeddIcon(
          glyph = "edit",
          tint = TeddTokens.inkMuted,
          size = 16.dp,
        )
      }
}
