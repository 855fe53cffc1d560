/*
 * Lambdas for PatrimoineTab: four small icons plus the empty-state text. Tints vary by role: edit
 * and trash use inkMuted, add uses ink, and the up arrow uses limeStrong. Only the arrow sets a
 * stroke (2 dp); the others use TeddIcon's default.
 */
package org.dortador.project.ui.finance

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.TeddType

/**
 * Singletons de lambdas echappees extraits de PatrimoineTab.
 */
internal object ComposableSingletonsPatrimoineTabKt {
  /**
   * Edit glyph, 13 dp, inkMuted.
   */
  val `editIcon$sharedlib`: @Composable () -> Unit = {
        TeddIcon(
          glyph = "edit",
          tint = TeddTokens.inkMuted,
          size = 13.dp,
        )
      }

  /**
   * Plus glyph at 12 dp in the full ink tint rather than inkMuted.
   */
  val `addIcon$sharedlib`: @Composable () -> Unit = {
        TeddIcon(
          glyph = "plus",
          tint = TeddTokens.ink,
          size = 12.dp,
        )
      }

  /**
   * Empty-state text with a ColumnScope receiver, so it runs inside a Column and its two Texts
   * stack. A heading saying nothing has been declared comes first, then a bodyLg explanation, and
   * the 8 dp top padding keeps that explanation apart from the heading.
   */
  val `emptyText$sharedlib`: @Composable ColumnScope.() -> Unit = {
        Text(
          color = TeddTokens.ink,
          style = TeddType.heading,
          text = "Aucun bien déclaré",
        )
        Text(
          color = TeddTokens.inkMuted,
          modifier = Modifier.padding(top = 8.dp),
          style = TeddType.bodyLg,
          text =
              "Une maison, un terrain, de l'or, un portefeuille : ces choses ont une valeur qui change, pas un solde qui bouge à chaque dépense. Déclare-les ici et constate leur valeur quand tu la connais.",
        )
      }

  /**
   * Up-arrow glyph in limeStrong, 13 dp, with a 2 dp stroke.
   */
  val `arrowUpIcon$sharedlib`: @Composable () -> Unit = {
        TeddIcon(
          glyph = "arrow-up",
          tint = TeddTokens.limeStrong,
          size = 13.dp,
          stroke = 2.dp,
        )
      }

  /**
   * Trash glyph, 13 dp, inkMuted, with the default stroke.
   */
  val `trashIcon$sharedlib`: @Composable () -> Unit = {
        TeddIcon(
          glyph = "trash",
          tint = TeddTokens.inkMuted,
          size = 13.dp,
        )
      }
}
