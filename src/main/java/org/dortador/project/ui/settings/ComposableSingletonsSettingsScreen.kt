/*
 * Holds the settings screen's composable lambdas as shared values: two muted icons, an about block
 * with a fixed app version and the core version taken from the current session, and a padded
 * diagnostics panel.
 */
package org.dortador.project.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import org.dortador.project.core.CoreDiagnosticsPanel
import org.dortador.project.core.LocalCoreSession
import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddSpace
import org.dortador.project.ui.TeddTokens

/**
 * Each property is created once with the object, so callers reuse one lambda instance.
 */
internal object ComposableSingletonsSettingsScreen {
    val membersIcon: @Composable () -> Unit = {
        TeddIcon(
            name = "users",
            size = 14.dp,
            tint = TeddTokens.inkMuted,
        )
    }

    val closeIcon: @Composable () -> Unit = {
        TeddIcon("x", size = 16.dp, tint = TeddTokens.inkMuted)
    }

    val aboutSection: @Composable () -> Unit = {
        Column(
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // The shown app version is this literal, so changing it means editing here.
            AboutRow("Version", "2.6.0")
            // Reading this CompositionLocal recomposes the block when the provided session
            // changes.
            val coreSession = LocalCoreSession.current
            // Falls back to "absent" when no session, bridge or core version is available
            val coreStatus: String = coreSession
                ?.bridge
                ?.coreVersion()
                ?: "absent"
            AboutRow(label = "Noyau", value = coreStatus)
        }
    }

    val diagnosticsSection: @Composable () -> Unit = {
        Box(
            Modifier.padding(TeddSpace.s2),
            contentAlignment = Alignment.TopStart,
        ) { CoreDiagnosticsPanel() }
    }
}
