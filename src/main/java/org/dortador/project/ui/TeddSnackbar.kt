/*
 * Shows a transient message from a TeddSnackbarState at the bottom centre of a full-size box. A
 * timer effect keyed on state.key waits durationMs and then calls state.clear(), while visibility
 * follows whether state.message is non-null, so showing and hiding both animate. The state is
 * created once per composition via rememberTeddSnackbarState.
 */
package org.dortador.project.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay

@Composable
fun rememberTeddSnackbarState(): TeddSnackbarState = remember { TeddSnackbarState() }

/**
 * Auto-dismissing toast, aligned to the bottom centre of a full-size box.
 */
@Composable
fun TeddSnackbarHost(
  state: TeddSnackbarState,
  modifier: Modifier = Modifier,
) {
  // Keying on state.key means a key change cancels any pending delay and starts a fresh timer,
  // while recompositions with the same key leave the running timer alone.
  LaunchedEffect(state.key) {
    // With no message nothing is scheduled, so a null state never triggers clear().
    if (state.message != null) {
      delay(state.durationMs)
      state.clear()
    }
  }
  Box(
    modifier = modifier.fillMaxSize(),
    contentAlignment = Alignment.BottomCenter,
  ) {
    // The slide offset is a third of the toast's own height, so a 48px-high toast enters and
    // leaves 16px below its resting place while fading.
    AnimatedVisibility(
      visible = state.message != null,
      enter = fadeIn(tween(200)) + slideInVertically(tween(200)) { it / 3 },
      exit = fadeOut(tween(180)) + slideOutVertically(tween(180)) { it / 3 },
    ) {
      // Padding before the clip keeps the toast off the screen edges; padding after the border
      // spaces the text inside it.
      Box(
        modifier =
          Modifier
            .padding(start = 24.dp, end = 24.dp, bottom = 28.dp)
            .clip(TeddShapes.small)
            .background(TeddTokens.ink)
            .border(1.dp, TeddTokens.line, TeddShapes.small)
            .padding(horizontal = 18.dp, vertical = 12.dp),
      ) {
        // Content stays composed during the exit animation after the message becomes null, so the
        // empty fallback keeps the text renderable while it fades out.
        Text(
          text = state.message ?: "",
          color = TeddTokens.bg,
          fontSize = 13.sp,
          fontWeight = FontWeight.Medium,
        )
      }
    }
  }
}
