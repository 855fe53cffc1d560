/*
 * Two composable icons for the notes screen, each 16 dp in muted ink, with the "more" icon drawn
 * at a heavier weight.
 */
package org.dortador.project.ui.notes

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddTokens

@Composable
internal fun plusIconContent(): Unit {
  TeddIcon("plus", size = 16.dp, color = TeddTokens.inkMuted)
}

@Composable
internal fun moreIconContent(): Unit {
  TeddIcon("more", size = 16.dp, color = TeddTokens.inkMuted, weightDp = 3.dp)
}
