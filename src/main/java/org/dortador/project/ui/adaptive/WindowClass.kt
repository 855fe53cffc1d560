/*
 * Classifies the width available to a layout into one of three size classes and shares that class
 * with a composable subtree. WithWindowClass reads its incoming maximum width, classifies it with
 * WindowClass.of, then both provides the result through LocalWindowClass and passes it to content.
 */
package org.dortador.project.ui.adaptive

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Width classes: Compact below 600dp, Medium below 840dp, Expanded from 840dp. */
enum class WindowClass {
    Compact, Medium, Expanded;

    companion object {
        /**
         * Bounds are exclusive below, so exactly 600dp gives Medium and exactly 840dp gives
         * Expanded.
         */
        fun of(width: Dp): WindowClass = when {
            width < 600.dp -> Compact
            width < 840.dp -> Medium
            else -> Expanded
        }
    }
}

/**
 * Readers outside any WithWindowClass get Compact.
 */
val LocalWindowClass: ProvidableCompositionLocal<WindowClass> = staticCompositionLocalOf { WindowClass.Compact }

/**
 * Composable wrapper that provides [LocalWindowClass] to its content tree.
 */
@Composable
fun WithWindowClass(
    modifier: Modifier = Modifier,
    content: @Composable (WindowClass) -> Unit,
) {
    BoxWithConstraints(modifier) {
        // Uses the maximum width constraint from the parent, not the content's measured size.
        val wc = WindowClass.of(maxWidth)
        CompositionLocalProvider(LocalWindowClass provides wc) {
            content(wc)
        }
    }
}
