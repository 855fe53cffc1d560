package org.dortador.project.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** Пункт меню. */
class TeddMenuEntry(
    val label: String,
    val onClick: () -> Unit,
    val icon: String? = null,
    val iconColor: Color? = null,
    val leading: (@Composable () -> Unit)? = null,
    val hint: String? = null,
    val kbd: String? = null,
    val selected: Boolean = false,
    val danger: Boolean = false,
    val enabled: Boolean = true,
    val section: String? = null,
    val keepOpen: Boolean = false,
)
