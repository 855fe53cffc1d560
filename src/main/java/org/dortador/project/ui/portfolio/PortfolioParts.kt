package org.dortador.project.ui.portfolio

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddTokens

/**
 * Private to this file, so the same name in RecueilParts.kt doesn't clash.
 */
private val deleteIconWideLambda = @Composable {
    TeddIcon(icon = "trash", size = 16.dp, color = TeddTokens.inkMuted)
}
