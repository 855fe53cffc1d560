package org.dortador.project.ui

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Sizing scale.
 */
object TeddSize {
  /**
   * Control sizes step by 8.dp from small to large.
   */
  val controlSm: Dp = 32.dp
  val controlMd: Dp = 40.dp
  val controlLg: Dp = 48.dp

  /** Sidebar width. */
  val sidebar: Dp = 248.dp

  /** Readable measure for the centre column. */
  val measure: Dp = 680.dp

  /** Side-panel width. */
  val sidePanel: Dp = 480.dp
}
