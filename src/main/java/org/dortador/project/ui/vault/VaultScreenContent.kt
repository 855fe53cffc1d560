/*
 * Small composable slot contents for the vault screen: muted 16 dp trash and lock icons, an
 * opening-in-progress label and the Unavailable view.
 */
package org.dortador.project.ui.vault

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.TeddType

@Composable
internal fun trashIconContent() {
    TeddIcon("trash", size = 16.dp, tint = TeddTokens.inkMuted)
}

@Composable
internal fun lockIconContent() {
    TeddIcon("lock", size = 16.dp, tint = TeddTokens.inkMuted)
}

@Composable
internal fun ColumnScope.openingTextContent() {
    Text("Ouverture…", color = TeddTokens.inkMuted, style = TeddType.body)
}

@Composable
internal fun unavailableContent() { Unavailable() }
