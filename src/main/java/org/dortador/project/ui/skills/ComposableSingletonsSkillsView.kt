/*
 * Holds one shared composable lambda that draws nothing.
 */
package org.dortador.project.ui.skills

import androidx.compose.runtime.Composable

internal object ComposableSingletonsSkillsViewKt {
  // Contenu vide
  val emptyContent: @Composable () -> Unit = {}
}
