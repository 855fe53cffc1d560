package org.dortador.project.ui.mindmap

import androidx.compose.ui.graphics.Color

class MindMapPalette(val root: Color, val branches: List<Color>, val isDark: Boolean) {
    /**
     * A negative level gives root; other levels cycle, so level 5 with 4 branches uses
     * branches[1].
     */
    fun branch(level: Int): Color =
        if (level < 0) root else branches[level % branches.size]

    /**
     * Translucent variant of [c]; more opaque on dark palettes.
     */
    fun soft(c: Color): Color = c.copy(alpha = if (isDark) 0.22f else 0.13f)
}
