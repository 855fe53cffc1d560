package org.dortador.project.ui.skills

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddTokens

/**
 * Each lambda is built once in this object and the same instance is shared by every caller.
 */
internal object ComposableSingletonsParcoursSectionKt {
  // Icône "play", teinte encre
  val playIcon: @Composable () -> Unit = {
    TeddIcon("play", size = 12.dp, tint = TeddTokens.ink)
  }

  // Icône "check" sur fond, trait plus épais
  val checkIcon: @Composable () -> Unit = {
    TeddIcon("check", size = 12.dp, tint = TeddTokens.bg, strokeWidth = 2.4.dp)
  }
}
