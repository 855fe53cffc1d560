package org.dortador.project.ui.portfolio

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddTokens

private val listIconLambda = @Composable {
    TeddIcon(icon = "list", size = 16.dp, color = TeddTokens.inkMuted)
}

private val editIconLambda = @Composable {
    TeddIcon(icon = "edit", size = 14.dp, color = TeddTokens.inkMuted)
}

private val deleteIconCompactLambda = @Composable {
    TeddIcon(icon = "trash", size = 14.dp, color = TeddTokens.inkMuted)
}

/**
 * Same name and content as in PortfolioParts.kt. Each private copy is separate, so changing one
 * leaves the other unchanged.
 */
private val deleteIconWideLambda = @Composable {
    TeddIcon(icon = "trash", size = 16.dp, color = TeddTokens.inkMuted)
}

private val editIconAltLambda = @Composable {
    TeddIcon(icon = "edit", size = 14.dp, color = TeddTokens.inkMuted)
}

private val deleteIconCompactAltLambda = @Composable {
    TeddIcon(icon = "trash", size = 14.dp, color = TeddTokens.inkMuted)
}
