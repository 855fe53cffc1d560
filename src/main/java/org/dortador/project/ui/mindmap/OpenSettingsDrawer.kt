/*
 * Wraps the settings drawer state as a no-argument callback that opens the drawer.
 */
package org.dortador.project.ui.mindmap

import org.dortador.project.ui.settings.SettingsDrawerState

/** Opens the settings drawer. */
internal class OpenSettingsDrawer(private val drawerState: SettingsDrawerState) : () -> Unit {
    override fun invoke() {
        drawerState.open()
    }
}
