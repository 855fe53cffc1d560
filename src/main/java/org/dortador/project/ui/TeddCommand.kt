package org.dortador.project.ui

import androidx.compose.ui.graphics.Color

/** Команда для палитры команд. */
data class TeddCommand(val label: String, val group: String, val icon: String, val iconColor: Color? = null, val hint: String? = null, val kbd: String? = null, val run: () -> Unit)
