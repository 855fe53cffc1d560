/*
 * Gathers fixed-style icon lambdas, each a top-level composable value that draws one TeddIcon.
 * Glyphs repeat at sizes from 11 to 16 dp. inkMuted appears at 12 to 16 dp, while inkSubtle tints
 * the 11 dp pair and one 12 dp trash. Being top-level vals, each lambda is made once and reused
 * across recompositions. Icons that set no stroke width take TeddIcon's default stroke.
 */
package org.dortador.project.ui.objectives

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.unit.dp
import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddTokens

internal val expandedAddIcon = @Composable { TeddIcon("plus", size = 16.dp, tint = TeddTokens.inkMuted) }

internal val expandedAddButtonIcon = @Composable {
    // The onAction tint and heavier 2.2 dp stroke are what set this plus apart from
    // expandedAddIcon.
    TeddIcon("plus", size = 14.dp, tint = TeddTokens.onAction, strokeWidth = 2.2.dp)
}

internal val expandedEditIcon = @Composable { TeddIcon("edit", size = 14.dp, tint = TeddTokens.inkMuted) }

internal val expandedDeleteIcon = @Composable { TeddIcon("trash", size = 14.dp, tint = TeddTokens.inkMuted) }

internal val expandedSubtleDeleteIcon = @Composable { TeddIcon("trash", size = 12.dp, tint = TeddTokens.inkSubtle) }

internal val expandedCheckIcon = @Composable {
    // The limeStrong tint and 2.5 dp stroke, the heaviest in this file, make this the boldest
    // glyph here.
    TeddIcon("check", size = 13.dp, tint = TeddTokens.limeStrong, strokeWidth = 2.5.dp)
}

// Plus glyph turned by 45 degrees
internal val expandedAddRotatedIcon = @Composable {
    // Rotating the Box by 45 degrees draws the plus as an X; the rotation changes drawing only,
    // not the 13 dp layout size.
    Box(Modifier.rotate(45f)) {
        TeddIcon("plus", size = 13.dp, tint = TeddTokens.inkMuted, strokeWidth = 2.dp)
    }
}

internal val expandedSmallEditIcon = @Composable { TeddIcon("edit", size = 11.dp, tint = TeddTokens.inkSubtle) }

internal val expandedSmallDeleteIcon = @Composable { TeddIcon("trash", size = 11.dp, tint = TeddTokens.inkSubtle) }

internal val expandedRowEditIcon = @Composable { TeddIcon("edit", size = 12.dp, tint = TeddTokens.inkMuted) }

internal val expandedRowDeleteIcon = @Composable { TeddIcon("trash", size = 12.dp, tint = TeddTokens.inkMuted) }

internal val expandedItemEditIcon = @Composable { TeddIcon("edit", size = 13.dp, tint = TeddTokens.inkMuted) }

internal val expandedItemDeleteIcon = @Composable { TeddIcon("trash", size = 13.dp, tint = TeddTokens.inkMuted) }
