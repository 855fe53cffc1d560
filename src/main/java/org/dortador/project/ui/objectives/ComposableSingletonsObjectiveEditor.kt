/*
 * Defines icon lambdas as top-level composable values, each drawing one TeddIcon with a fixed
 * glyph, size and tint. Several pairs repeat the same glyph at the same size but stay separate
 * values. The confirm and rotated-plus icons set explicit stroke widths; the rest leave stroke at
 * TeddIcon's default.
 */
package org.dortador.project.ui.objectives

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.unit.dp
import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddTokens

// Plus glyph turned by 45 degrees
internal val editorAddRotatedIcon = @Composable {
    // Rotation happens at draw time, so the plus appears as an X without changing the 14 dp layout
    // size.
    Box(Modifier.rotate(45f)) {
        TeddIcon("plus", size = 14.dp, tint = TeddTokens.inkMuted, strokeWidth = 1.8.dp)
    }
}

internal val editorDeleteIcon = @Composable { TeddIcon("trash", size = 13.dp, tint = TeddTokens.inkMuted) }

internal val editorConfirmIcon = @Composable {
    // The onAction tint with a 2.2 dp stroke styles this check differently from the inkMuted
    // delete icons.
    TeddIcon("check", size = 13.dp, tint = TeddTokens.onAction, strokeWidth = 2.2.dp)
}

internal val editorAddIcon = @Composable { TeddIcon("plus", size = 12.dp, tint = TeddTokens.ink) }

internal val editorItemDeleteIcon = @Composable { TeddIcon("trash", size = 13.dp, tint = TeddTokens.inkMuted) }

internal val editorItemAddIcon = @Composable { TeddIcon("plus", size = 12.dp, tint = TeddTokens.ink) }

internal val editorEntryDeleteIcon = @Composable { TeddIcon("trash", size = 12.dp, tint = TeddTokens.inkMuted) }
