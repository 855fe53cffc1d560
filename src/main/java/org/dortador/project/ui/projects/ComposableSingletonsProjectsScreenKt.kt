/*
 * Holds one shared composable lambda that draws a 14dp plus in TeddTokens.onAction with a 2.2dp
 * stroke, matching the add icon of the dialogs.
 */
package org.dortador.project.ui.projects

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddTokens

internal object ComposableSingletonsProjectsScreenKt {

    val addIcon: @Composable () -> Unit = {
        TeddIcon(
            name = "plus",
            size = 14.dp,
            tint = TeddTokens.onAction,
            strokeWidth = 2.2.dp
        )
    }
}
