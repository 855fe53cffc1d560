package org.dortador.project.ui.focus

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddTokens

/** 16dp settings glyph, ink-muted. */
@Composable private fun settingsIcon() = TeddIcon("settings", size = 16.dp, color = TeddTokens.inkMuted)
