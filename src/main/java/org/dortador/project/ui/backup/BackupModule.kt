/*
 * Holds one backup card's data; its color comes from the BACKUP_DOMAINS entry with the same id,
 * else the muted ink token.
 */
package org.dortador.project.ui.backup

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import org.dortador.project.ui.TeddTokens

data class BackupModule(val id: String, val name: String, val icon: String, val enabled: Boolean, val sizeKb: Int, val rowCount: Int = 0) {
    val color: Color
        @Composable @ReadOnlyComposable
        get() {
            // The match is by id alone, so any id missing from the catalogue gets the fallback.
            val domainColor = BACKUP_DOMAINS.firstOrNull { it.id == id }?.color
            return domainColor ?: TeddTokens.inkMuted
        }
}
