package org.dortador.project.ui

import androidx.compose.ui.text.font.FontFamily

/**
 * Font families used by the theme; [mono] defaults to the platform monospace family.
 */
class TeddFonts(
    val body: FontFamily,
    val display: FontFamily,
    val mono: FontFamily = FontFamily.Monospace,
)
