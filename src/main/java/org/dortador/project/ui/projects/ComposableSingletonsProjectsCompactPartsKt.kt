/*
 * Holds seven fixed composable lambdas, each drawing one TeddIcon with a set name, size and tint.
 * Because they are vals on an object, every caller shares the same lambda instance. Two of them
 * wrap a plus in a rotated Box to make a close mark, and only usersIcon uses a tint other than
 * muted ink.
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

internal object ComposableSingletonsProjectsCompactPartsKt {

    val trashIcon: @Composable () -> Unit = {
        TeddIcon(
            name = "trash",
            size = 16.dp,
            tint = TeddTokens.inkMuted
        )
    }

    // A plus turned by 45 degrees serves as a close mark.
    val smallCloseIcon: @Composable () -> Unit = {
        Box(Modifier.rotate(45f), Alignment.Companion.TopStart) {
            // The Box wraps its child tightly, so rotate turns the 14dp plus about its own centre
            // into an X without shifting it.
            TeddIcon(
                name = "plus",
                size = 14.dp,
                tint = TeddTokens.inkMuted
            )
        }
    }

    val moreIcon: @Composable () -> Unit = {
        TeddIcon(
            name = "more",
            size = 18.dp,
            tint = TeddTokens.inkMuted
        )
    }

    val focusIcon: @Composable () -> Unit = {
        TeddIcon(
            name = "focus",
            size = 18.dp,
            tint = TeddTokens.inkMuted
        )
    }

    /**
     * Tinted TeddTokens.limeStrong, the one icon here that does not use inkMuted.
     */
    val usersIcon: @Composable () -> Unit = {
        TeddIcon(
            name = "users",
            size = 14.dp,
            tint = TeddTokens.limeStrong
        )
    }

    // A plus turned by 45 degrees serves as a close mark.
    val closeIcon: @Composable () -> Unit = {
        Box(Modifier.rotate(45f), Alignment.Companion.TopStart) {
            // Same X shape as smallCloseIcon, but at 16dp and with an explicit 2dp stroke.
            TeddIcon(
                name = "plus",
                size = 16.dp,
                tint = TeddTokens.inkMuted,
                strokeWidth = 2.dp
            )
        }
    }

    val addIcon: @Composable () -> Unit = {
        TeddIcon(
            name = "plus",
            size = 16.dp,
            tint = TeddTokens.inkMuted
        )
    }
}
