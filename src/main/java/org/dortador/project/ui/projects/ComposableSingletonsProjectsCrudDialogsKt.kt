/*
 * Keeps five shared composable icon lambdas at 13 or 14dp. The plus and the check use
 * TeddTokens.onAction with a heavier 2.2dp stroke, while trash, edit and the rotated-plus close
 * mark stay in muted ink.
 */
package org.dortador.project.ui.projects

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.unit.dp
import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddTokens

internal object ComposableSingletonsProjectsCrudDialogsKt {

    val trashIcon: @Composable () -> Unit = {
        TeddIcon(
            name = "trash",
            size = 13.dp,
            tint = TeddTokens.inkMuted
        )
    }

    /**
     * Matches checkIcon in tint and stroke, unlike the muted icons beside it.
     */
    val addIcon: @Composable () -> Unit = {
        TeddIcon(
            name = "plus",
            size = 13.dp,
            tint = TeddTokens.onAction,
            strokeWidth = 2.2.dp
        )
    }

    // A plus turned by 45 degrees serves as a close mark.
    val closeIcon: @Composable () -> Unit = {
        Box(Modifier.rotate(45f), Alignment.Companion.TopStart) {
            // At 14dp this is the only icon here above 13dp, and the 45 degree turn makes the plus
            // an X about its own centre.
            TeddIcon(
                name = "plus",
                size = 14.dp,
                tint = TeddTokens.inkMuted,
                strokeWidth = 1.8.dp
            )
        }
    }

    val editIcon: @Composable () -> Unit = {
        TeddIcon(
            name = "edit",
            size = 13.dp,
            tint = TeddTokens.inkMuted
        )
    }

    val checkIcon: @Composable () -> Unit = {
        TeddIcon(
            name = "check",
            size = 13.dp,
            tint = TeddTokens.onAction,
            strokeWidth = 2.2.dp
        )
    }
}
