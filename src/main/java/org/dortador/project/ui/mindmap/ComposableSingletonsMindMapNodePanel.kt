/*
 * Holds composable lambdas as top-level values, so each is created once and the same instance is
 * shared by every caller. Three pass an icon key, size and muted tint to TeddIcon, and one shows a
 * caption message.
 */
package org.dortador.project.ui.mindmap

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.TeddType

/**
 * panelCloseIcon and nodeCloseIcon use the same key and tint and differ only in size, 16dp versus
 * 14dp.
 */
internal val panelCloseIcon: @Composable () -> Unit = {
    TeddIcon("x", size = 16.dp, tint = TeddTokens.inkMuted)
}

internal val nodeCloseIcon: @Composable () -> Unit = {
    TeddIcon("x", size = 14.dp, tint = TeddTokens.inkMuted)
}

internal val trashIcon: @Composable () -> Unit = {
    TeddIcon("trash", size = 14.dp, tint = TeddTokens.inkMuted)
}

/**
 * The LazyItemScope receiver lets this be passed directly as a lazy list item's content lambda.
 */
internal val emptyNotesText: @Composable LazyItemScope.() -> Unit = {
    Text("Aucune note ne correspond.", color = TeddTokens.inkMuted, style = TeddType.caption)
}
