/*
 * Holds full-screen dimming overlays typed as AnimatedVisibilityScope content. An
 * AnimatedVisibility block can pass either one as its content, and both draw black at 0.35 alpha.
 */
package org.dortador.project.ui.objectives

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

// Full-size translucent black scrim
internal val objectivesScrim: @Composable AnimatedVisibilityScope.() -> Unit = {
    Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.35f)))
}

/**
 * This draws the same 0.35-alpha black as objectivesScrim but is a separate instance.
 */
internal val objectivesSecondaryScrim: @Composable AnimatedVisibilityScope.() -> Unit = {
    Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.35f)))
}
