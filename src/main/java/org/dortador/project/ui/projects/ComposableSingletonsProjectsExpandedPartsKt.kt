/*
 * Supplies five shared composable lambdas, all tinted TeddTokens.inkMuted at 14 or 16dp. Unlike
 * the other icon holders, its close mark uses the "x" icon directly rather than rotating a plus.
 */
package org.dortador.project.ui.projects

import androidx.compose.runtime.Composable
import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddTokens
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsProjectsExpandedPartsKt {

    val focusIcon: @Composable () -> Unit = {
        TeddIcon(
            name = "focus",
            size = 14.dp,
            tint = TeddTokens.inkMuted
        )
    }

    val moreIcon: @Composable () -> Unit = {
        TeddIcon(
            name = "more",
            size = 16.dp,
            tint = TeddTokens.inkMuted
        )
    }

    val closeIcon: @Composable () -> Unit = {
        TeddIcon(
            name = "x",
            size = 16.dp,
            tint = TeddTokens.inkMuted
        )
    }

    /**
     * Draws exactly as focusIcon does, yet it is a separate lambda object, so the two are not
     * equal by reference.
     */
    val focusIconSecondary: @Composable () -> Unit = {
        TeddIcon(
            name = "focus",
            size = 14.dp,
            tint = TeddTokens.inkMuted
        )
    }

    val addIcon: @Composable () -> Unit = {
        TeddIcon(
            name = "plus",
            size = 14.dp,
            tint = TeddTokens.inkMuted
        )
    }
}
