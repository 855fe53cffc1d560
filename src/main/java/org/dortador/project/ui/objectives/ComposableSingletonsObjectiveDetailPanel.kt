/*
 * Holds fixed-style icon lambdas, each a parameterless composable that calls TeddIcon with a
 * hard-coded name, size and tint. Top-level vals are created once, so passing one into a slot
 * hands over the same instance every recomposition.
 */
package org.dortador.project.ui.objectives

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.unit.dp
import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddTokens

internal val detailEditIcon = @Composable {
    TeddIcon("edit", size = 12.dp, tint = TeddTokens.ink, strokeWidth = 1.8.dp)
}

internal val detailDeleteIcon = @Composable { TeddIcon("trash", size = 12.dp, tint = TeddTokens.inkMuted) }

// Plus glyph turned by 45 degrees
internal val detailAddRotatedIcon = @Composable {
    // Turning the plus 45 degrees draws an X; rotate only changes drawing, so the 14 dp layout
    // footprint is unchanged.
    Box(Modifier.rotate(45f)) {
        TeddIcon("plus", size = 14.dp, tint = TeddTokens.inkMuted)
    }
}

/**
 * The modNotes tint makes this the only icon in this file not tinted with ink or inkMuted.
 */
internal val detailMindmapIcon = @Composable {
    TeddIcon("mindmap", size = 11.dp, tint = TeddTokens.modNotes, strokeWidth = 2.dp)
}

internal val detailAddIcon = @Composable {
    TeddIcon("plus", size = 11.dp, tint = TeddTokens.inkMuted, strokeWidth = 2.dp)
}
