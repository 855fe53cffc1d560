/*
 * Icon and close-mark lambdas for the category manager, each stored once in this object. The close
 * mark is plain text rather than a TeddIcon. The edit and trash icons pass no stroke, so they use
 * TeddIcon's default, while the add icon sets 2.2 dp explicitly.
 */
package org.dortador.project.ui.finance

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddTokens

/**
 * Singletons de lambdas echappees extraits de FinanceCategoryManager.kt.
 */
internal object ComposableSingletonsFinanceCategoryManagerKt {
  /**
   * The close mark is a Box aligned top-start with 2 dp of padding on every side around the text.
   */
  val `closeText$sharedlib`: @Composable () -> Unit = {
        Box(
          contentAlignment = Alignment.TopStart,
          modifier = Modifier.padding(2.dp),
        ) {
          // The × character at 20 sp, tinted inkMuted like the edit and trash icons.
          Text(
            color = TeddTokens.inkMuted,
            fontSize = 20.sp,
            text = "×",
          )
        }
      }

  /**
   * 13 dp edit glyph, inkMuted.
   */
  val `editIcon$sharedlib`: @Composable () -> Unit = {
        TeddIcon(
          glyph = "edit",
          tint = TeddTokens.inkMuted,
          size = 13.dp,
        )
      }

  /**
   * 13 dp trash glyph, inkMuted.
   */
  val `trashIcon$sharedlib`: @Composable () -> Unit = {
        TeddIcon(
          glyph = "trash",
          tint = TeddTokens.inkMuted,
          size = 13.dp,
        )
      }

  /**
   * Plus glyph at 13 dp in onAction tint with a 2.2 dp stroke.
   */
  val `addIcon$sharedlib`: @Composable () -> Unit = {
        TeddIcon(
          glyph = "plus",
          tint = TeddTokens.onAction,
          size = 13.dp,
          stroke = 2.2.dp,
        )
      }
}
