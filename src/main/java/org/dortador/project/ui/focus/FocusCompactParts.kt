package org.dortador.project.ui.focus

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddTokens

/** 12dp check glyph, stroke 2.4, onAction-coloured. */
@Composable private fun checkIcon() = TeddIcon("check", size = 12.dp, color = TeddTokens.onAction, stroke = 2.4.dp)

/** 12dp calendar glyph, ink-muted. */
@Composable private fun calendarIcon() = TeddIcon("calendar", size = 12.dp, color = TeddTokens.inkMuted)
