package org.dortador.project.ui

import androidx.compose.ui.graphics.Color

/** Строка метаданных. */
data class TeddMeta(
    val text: String,
    val icon: String? = null,
    val color: Color? = null,
)
