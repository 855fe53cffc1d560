/*
 * Returns the strong lime token for a selected grid choice and the line token otherwise; the value
 * itself is ignored.
 */
package org.dortador.project.ui.finance

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import org.dortador.project.ui.TeddTokens

internal class ChoiceGridColor {
    @Composable
    operator fun invoke(v: Any?, selected: Boolean): Color {
        return when {
            selected -> TeddTokens.limeStrong
            else -> TeddTokens.line
        }
    }
}
