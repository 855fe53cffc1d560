/*
 * Trash and check icon lambdas for the list edit panel. Both use onAction tint at 13 dp and differ
 * only in glyph and stroke width.
 */
package org.dortador.project.ui.finance

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddTokens

/**
 * Singletons de lambdas echappees extraits de ListEditPanel.
 */
internal object ComposableSingletonsListEditPanelKt {
  /**
   * Trash glyph with a 2 dp stroke.
   */
  val `trashIcon$sharedlib`: @Composable () -> Unit = {
        TeddIcon(
          glyph = "trash",
          tint = TeddTokens.onAction,
          size = 13.dp,
          stroke = 2.dp,
        )
      }

  /**
   * Check glyph with a 2.2 dp stroke.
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
