/*
 * Fills unselected items with the sunken surface token; selected ones take the hex color held in
 * the shared state, with '#' prepended before parsing.
 */
package org.dortador.project.ui.finance

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import org.dortador.project.ui.TeddTokens

internal class SelectedFillColor(
    private val state: MutableState<String>,
) {
    @Composable
    operator fun invoke(unused: String, selected: Boolean): Color {
        return if (!selected) TeddTokens.surfaceSunken else parseFinHex("#${state.value}")
    }
}
