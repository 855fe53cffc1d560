/*
 * Each value here is a parameterless composable lambda that draws one TeddIcon glyph with a fixed
 * size, tint and, sometimes, stroke width. Top-level vals are built once, so callers get the same
 * lambda instance on every recomposition.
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
internal val categoryAddRotatedIcon = @Composable {
    // The rotation is a draw-time transform on the Box, so the plus shows as an X while its layout
    // size stays 14 dp.
    Box(Modifier.rotate(45f)) {
        TeddIcon("plus", size = 14.dp, tint = TeddTokens.inkMuted)
    }
}

internal val categoryAddButtonIcon = @Composable {
    // The onAction tint and 2.2 dp stroke set this plus apart from the muted, thinner glyphs.
    TeddIcon("plus", size = 13.dp, tint = TeddTokens.onAction, strokeWidth = 2.2.dp)
}

internal val categoryEditIcon = @Composable { TeddIcon("edit", size = 13.dp, tint = TeddTokens.inkMuted) }

internal val categoryDeleteIcon = @Composable { TeddIcon("trash", size = 13.dp, tint = TeddTokens.inkMuted) }
