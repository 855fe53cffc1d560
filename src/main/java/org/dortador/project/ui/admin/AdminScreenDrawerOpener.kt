/*
 * Wraps a settings drawer state as a no-argument function that opens the drawer.
 */
package org.dortador.project.ui.admin

import org.dortador.project.ui.settings.SettingsDrawerState

private class AdminScreenDrawerOpener(
    private val receiver: SettingsDrawerState
) : () -> Unit {
    override fun invoke() {
        receiver.open()
    }
}
