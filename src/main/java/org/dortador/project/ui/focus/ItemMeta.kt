/*
 * Holds the display data for one focus item and picks its group colour from its source label.
 */
package org.dortador.project.ui.focus

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import org.dortador.project.ui.TeddTokens

data class ItemMeta(
    val title: String,
    val sourceLabel: String,   // "OBJ" | "PRJ" | "EX" | "EX·T" | other
    val context: String,
    val minutes: Int? = null,
) {
    /**
     * "OBJ" and "PRJ" get their group colours, both EX labels share the warning colour, and any
     * other label falls back to the muted colour.
     */
    val color: Color @Composable @ReadOnlyComposable get() = when (sourceLabel) {
        "OBJ"        -> FocusV2.groupObjective
        "PRJ"        -> FocusV2.groupProject
        "EX", "EX\u00B7T" -> TeddTokens.warning
        else         -> FocusV2.groupQuick
    }
}
