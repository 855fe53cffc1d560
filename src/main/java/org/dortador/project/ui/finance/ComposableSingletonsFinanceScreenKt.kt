/*
 * One plus-icon lambda for the finance screen, kept in this object so every use shares one
 * instance.
 */
package org.dortador.project.ui.finance

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddTokens

/**
 * Singletons de lambdas echappees extraits de FinanceScreen.
 */
internal object ComposableSingletonsFinanceScreenKt {
  /**
   * 14 dp plus glyph in onAction tint with a 2.2 dp stroke.
   */
  val `plusIcon$sharedlib`: @Composable () -> Unit = {
        TeddIcon(
          glyph = "plus",
          tint = TeddTokens.onAction,
          size = 14.dp,
          stroke = 2.2.dp,
        )
      }
}
