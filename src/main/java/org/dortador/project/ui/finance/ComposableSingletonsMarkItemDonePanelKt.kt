/*
 * A single check-icon lambda for the mark-item-done panel, held once in this object.
 */
package org.dortador.project.ui.finance

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddTokens

/**
 * Singletons de lambdas echappees extraits de MarkItemDonePanel.
 */
internal object ComposableSingletonsMarkItemDonePanelKt {
  /**
   * 13 dp check glyph, onAction tint, 2.2 dp stroke, matching the check icons of the other panels.
   */
  val `checkIcon$sharedlib`: @Composable () -> Unit = {
        TeddIcon(
          glyph = "check",
          tint = TeddTokens.onAction,
          size = 13.dp,
          stroke = 2.2.dp,
        )
      }
}
