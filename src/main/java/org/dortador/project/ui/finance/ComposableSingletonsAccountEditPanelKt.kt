/*
 * Composable lambdas for the account edit panel, each created once in this object and reused.
 * statusIcon and empty share one (String, Boolean) signature, so either can fill the same slot.
 * statusIcon draws a 16 dp icon, tinted onAction when active and inkMuted otherwise, while empty
 * draws nothing.
 */
package org.dortador.project.ui.finance

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddTokens

/**
 * Singletons de lambdas echappees extraits de AccountEditPanel.
 */
internal object ComposableSingletonsAccountEditPanelKt {
  // Args:
  //   0: icon : String
  //   1: active : Boolean
  val `statusIcon$sharedlib`: @Composable (String, Boolean) -> Unit = { icon, active ->
        TeddIcon(
          glyph = icon,
          tint = if (active) TeddTokens.onAction else TeddTokens.inkMuted,
          size = 16.dp,
          stroke = 1.8.dp,
        )
      }

  // Args:
  //   0: ignored : String
  //   1: active : Boolean
  val `empty$sharedlib`: @Composable (String, Boolean) -> Unit = { _, _ ->
      }

  /**
   * Trash glyph at 13 dp with a 2 dp stroke, tinted onAction.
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
   * Check glyph at the same 13 dp size and tint, with a slightly heavier 2.2 dp stroke.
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
