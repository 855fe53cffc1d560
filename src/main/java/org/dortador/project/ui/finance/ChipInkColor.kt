/*
 * Picks a chip's ink: the shared ink token when selected, otherwise the chip's own hex color at
 * half opacity.
 */
package org.dortador.project.ui.finance

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import org.dortador.project.ui.TeddTokens

internal class ChipInkColor {
    @Composable
    operator fun invoke(c: String, selected: Boolean): Color {
        return when {
            selected -> TeddTokens.ink
            else -> parseFinHex("#$c").copy(alpha = 0.5f)
        }
    }
}
