/*
 * Gives a chip's color by parsing its hex code with '#' prepended, ignoring selection.
 */
package org.dortador.project.ui.finance

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal class ChipHexColor {
    @Composable
    operator fun invoke(c: String, selected: Boolean): Color {
        return parseFinHex("#$c")
    }
}
