/*
 * Opens the settings drawer when invoked, wrapping SettingsDrawerState.open as a no-argument
 * callback.
 */
package org.dortador.project.ui.vault

import org.dortador.project.ui.settings.SettingsDrawerState

internal class VaultExpandedDrawerOpen(private val receiver: SettingsDrawerState) : () -> Unit {
    override fun invoke() = receiver.open()
}
