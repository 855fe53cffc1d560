package org.dortador.project.ui

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

// ─── Spacing scale: S-N → N×4dp ───────────────────────────────────────────────

object TeddSpace {
    val s1: Dp = 4.dp
    val s2: Dp = 8.dp
    val s3: Dp = 12.dp
    val s4: Dp = 16.dp
    val s5: Dp = 20.dp
    val s6: Dp = 24.dp
    /**
     * There is no S7; names still follow N×4dp, so s8 is 32dp.
     */
    val s8: Dp = 32.dp
    val s12: Dp = 48.dp
    val s16: Dp = 64.dp
}
