package org.dortador.project.ui.portfolio

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddTokens

/**
 * Kept in a top-level val so this lambda is created once and reused, not rebuilt on every
 * recomposition.
 */
private val backIconLambda = @Composable {
    TeddIcon(icon = "chevron-left", size = 14.dp, color = TeddTokens.inkMuted)
}

private val addIconLambda = @Composable {
    TeddIcon(icon = "plus", size = 11.dp, color = TeddTokens.inkMuted)
}

private val deleteIconMediumLambda = @Composable {
    TeddIcon(icon = "trash", size = 13.dp, color = TeddTokens.inkMuted)
}

private val addIconAltLambda = @Composable {
    TeddIcon(icon = "plus", size = 11.dp, color = TeddTokens.inkMuted)
}

private val deleteIconMediumAltLambda = @Composable {
    TeddIcon(icon = "trash", size = 13.dp, color = TeddTokens.inkMuted)
}

private val addIconExtraLambda = @Composable {
    TeddIcon(icon = "plus", size = 11.dp, color = TeddTokens.inkMuted)
}

/**
 * Trash at 12.dp, one step smaller than the 13.dp delete icons above.
 */
private val deleteIconSmallLambda = @Composable {
    TeddIcon(icon = "trash", size = 12.dp, color = TeddTokens.inkMuted)
}
