/*
 * Keeps the screen's icon lambdas as shared top-level values, each built once. Each one calls
 * TeddIcon with a fixed key, size and tint, so callers pass the value itself rather than a new
 * lambda.
 */
package org.dortador.project.ui.mindmap

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddTokens

/**
 * The six icons from here through moreIcon all use 16dp and full ink tint.
 */
internal val arrowLeftIcon: @Composable () -> Unit = {
    TeddIcon("arrow-left", size = 16.dp, tint = TeddTokens.ink)
}

internal val searchIcon: @Composable () -> Unit = {
    TeddIcon("search", size = 16.dp, tint = TeddTokens.ink)
}

internal val foldIcon: @Composable () -> Unit = {
    TeddIcon("fold", size = 16.dp, tint = TeddTokens.ink)
}

internal val unfoldIcon: @Composable () -> Unit = {
    TeddIcon("unfold", size = 16.dp, tint = TeddTokens.ink)
}

internal val imageIcon: @Composable () -> Unit = {
    TeddIcon("image", size = 16.dp, tint = TeddTokens.ink)
}

internal val moreIcon: @Composable () -> Unit = {
    TeddIcon("more", size = 16.dp, tint = TeddTokens.ink)
}

/**
 * screenCloseIcon has the same key, 14dp size and muted tint as nodeCloseIcon, but it is a
 * separate value.
 */
internal val screenCloseIcon: @Composable () -> Unit = {
    TeddIcon("x", size = 14.dp, tint = TeddTokens.inkMuted)
}
