package org.dortador.project.ui.focus

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import org.dortador.project.ui.TeddTokens

/** Focus V2 group colours, taken from the TeddTokens swatches. */
object FocusV2 {
    /** Objective items (OBJ) — Goals module colour. */
    val groupObjective: Color @Composable @ReadOnlyComposable get() = TeddTokens.modGoals
    /** Project items (PRJ) — Portfolio module colour. */
    val groupProject: Color   @Composable @ReadOnlyComposable get() = TeddTokens.modPortfolio
    /** Any other item — muted ink colour. */
    val groupQuick: Color     @Composable @ReadOnlyComposable get() = TeddTokens.inkMuted
}
