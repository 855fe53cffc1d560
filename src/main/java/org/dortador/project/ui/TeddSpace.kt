package org.dortador.project.ui

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

// ─── Spacing scale: S-N → N×4dp ───────────────────────────────────────────────

object TeddSpace {
    val S1: Dp = 4.dp
    val S2: Dp = 8.dp
    val S3: Dp = 12.dp
    val S4: Dp = 16.dp
    val S5: Dp = 20.dp
    val S6: Dp = 24.dp
    /**
     * There is no S7; names still follow N×4dp, so S8 is 32dp.
     */
    val S8: Dp = 32.dp
    val S12: Dp = 48.dp
    val S16: Dp = 64.dp
}
